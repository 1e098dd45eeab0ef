/*
 * Supplies defaults and small side effects as a no-argument function, with kind picking one of
 * nineteen branches. Some branches return a value: settings objects, Booleans, an ActionSet or a
 * disk-cache object. Others reset shared state such as StoryState or SharedStateHolder to null,
 * toggle FeatureFlags, or run the stored rule callback, and then return Unit.
 */
package app.ui2;

import android.os.StatFs;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.io.File;
import java.util.LinkedHashMap;

public final class DefaultProvider implements Function0 {

    public final int kind;

    public DefaultProvider(int var1) {
        super();
        kind = var1;
    }

    @Override
    public final Object invoke() {
        Unit unit0 = Unit.INSTANCE;
        switch (kind) {
            case 0:
                return H0.d_2.P("global", H0.W_2.X);
            case 1:
                StoryState.cursor.setValue(null);
                return unit0;
            case 2:
                StoryState.items.setValue(null);
                return unit0;
            case 3:
                // The middle callback is DefaultProvider(4), which returns Unit.
                return new ActionSet(new ActionLambdas(24),
                        new DefaultProvider(4),
                        new ActionLambdas(25));
            case 4: {
                H0.T0_2 appBarState = ChatAppBar.LocalChatAppBarState;
                return unit0;
            }
            case 5: {
                RuleCallback callback = SharedState.ruleCallback;
                // If no callback is registered nothing runs, and the branch still returns Unit.
                if (callback != null) {
                    callback.invoke();
                }
                return unit0;
            }
            case 6:
                SharedStateHolder.state.setValue(null);
                return unit0;
            case 7: {
                LinkedHashMap linkedHashMap = TextOverlayEditorKt.presetColors;
                return unit0;
            }
            case 8:
                return H0.d_2.P("acc", H0.W_2.X);
            case 9: {
                z1.I_2 textStyle = ChatScreenKt.captionStyle;
                return unit0;
            }
            case 10:
                return DefaultConfig.INSTANCE;
            case 11: {
                H0.y_2 local = DisplayLocals.LocalEnabled;
                return Boolean.FALSE;
            }
            case 12: {
                // Flips the flag; kind 15 does the same.
                Boolean value = !FeatureFlags.isEnabled();
                FeatureFlags.enabledState.setValue(value);
                return unit0;
            }
            case 13: {
                H0.y_2 local = PlayerComposables.LocalPlayerState;
                return Boolean.TRUE;
            }
            case 14: {
                H0.y_2 local = PlayerComposables.LocalPlayerState;
                return null;
            }
            case 15: {
                Boolean value = !FeatureFlags.isEnabled();
                FeatureFlags.enabledState.setValue(value);
                return unit0;
            }
            case 16: {
                H0.T0_2 local = r4.v_2.a;
                return r4.c_2.a;
            }
            case 17:
                return r4.p_2.a_2;
            // Every kind below 0 or above 17 builds the disk cache here.
            default: {
                u7.u_2 fileSystem = u7.o_2.a_2;
                W6.e_2 dispatcher = P6.G_2.a;
                W6.d_2 io = W6.d_2.U;
                u7.y_2 root = u7.o_2.b.e("coil3_disk_cache");
                // 2% of the volume, kept between 10 MiB and 250 MiB; 10 MiB if the volume can't be read.
                long l = 10485760L;
                try {
                    File file = root.f();
                    // The directory must exist before StatFs can measure its volume; the result of
                    // mkdir is ignored, so a directory that already exists is fine.
                    file.mkdir();
                    String path = file.getAbsolutePath();
                    StatFs statFs = new StatFs(path);
                    long blockCount = statFs.getBlockCountLong();
                    // Block size times block count is the volume's total bytes. For example, a 4
                    // GiB volume gives about 86 million bytes at 2%, which lies inside both
                    // bounds.
                    l = D.r_2.S((long) (0.02 * (statFs.getBlockSizeLong() * blockCount)), 10485760L, 262144000L);
                } catch (Exception e) {
                    // keeps the default size
                }
                // The size, dispatcher, file system and root go into the returned object whether
                // or not measuring succeeded.
                return new u4.h_2(l, io, fileSystem, root);
            }
        }
    }
}
