package app.back;

import android.window.BackEvent;
import util.ChatUtils;

public final class BackEventCompat {
    public final float progress;
    public final int swipeEdge;
    public final float touchX;
    public final float touchY;

    /**
     * Each value is read once through BackEventReader into final fields, so this snapshot never
     * changes after construction.
     */
    public BackEventCompat(BackEvent backEvent) {
        BackEventReader backEventReader = BackEventReader.INSTANCE;
        float touchX = backEventReader.touchX(backEvent);
        float touchY = backEventReader.touchY(backEvent);
        float progress = backEventReader.progress(backEvent);
        int swipeEdge = backEventReader.swipeEdge(backEvent);
        this.touchX = touchX;
        this.touchY = touchY;
        this.progress = progress;
        this.swipeEdge = swipeEdge;
    }

    /**
     * Lists touch coordinates, progress and swipe edge inside braces, for logging.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("BackEventCompat{touchX=");
        sb.append(this.touchX);
        sb.append(", touchY=");
        sb.append(this.touchY);
        sb.append(", progress=");
        sb.append(this.progress);
        sb.append(", swipeEdge=");
        return ChatUtils.appendAndBuild(sb, this.swipeEdge, '}');
    }
}
