package app.ui2;

import java.util.List;

/** Several texts that one entry of {@link MessageStrings} gives together, in their order. */
public final class TextBundle {
    public final List<String> texts;

    public TextBundle(List<String> texts) {
        this.texts = texts;
    }
}
