/*
 * Compose content lambda that draws the vehicle carousel from a view model and a milestone config.
 * The composer arrives as the first argument, and the Integer second argument is only checked for
 * null.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import app.main.MainViewModel;
import app.ui3.CommonUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableCallback
        implements Function2
    {
        public final int mode;
        public final MainViewModel viewModel;
        public final MilestoneConfig config;

        public ComposableCallback(MainViewModel model, MilestoneConfig config, int n, int n2) {
            this.mode = n2;
            this.viewModel = model;
            this.config = config;
        }

        @Override
        public final Object invoke(Object object, Object o2) {
            final Composer i = (Composer)object;
            ( (Integer)o2 ).getClass();
            // The changed value passed on is always what H0.d_2.b0 returns for 9, whatever Integer
            // came in.
            final int j = H0.d_2.b0( 0b1001 );
            // Mode 0 and every other mode make the same call, so mode does not change what is
            // drawn.
            switch ( mode ) {
                case 0:
                    CommonUtilsKt.VehicleCarousel( this.viewModel, this.config, (Composer)i, j );
                    return Unit.INSTANCE;
                default:
                    CommonUtilsKt.VehicleCarousel( this.viewModel, this.config, (Composer)i, j );
                    return Unit.INSTANCE;
            }
        }
    }
