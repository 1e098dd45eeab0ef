/*
 * Opens one of two pages under baseUrl through the UriHandler: case 0 appends /privacy and any
 * other caseIndex appends /terms. Any Throwable from openUri is caught and wrapped with
 * ResultKt.createFailure, whose result is dropped. A failure to open the link is therefore silent,
 * and invoke still returns Unit.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.ui.platform.UriHandler;
import kotlin.Unit;
import kotlin.ResultKt;

public final class PolicyLinkLambda implements Function0 {
    public final int caseIndex;
    public final UriHandler uriHandler;
    public final String baseUrl;

    /**
     * The LazyItemScope argument is accepted but not stored.
     */
    public PolicyLinkLambda(LazyItemScope itemScope, UriHandler uriHandler, String str, int i) {
        this.caseIndex = i;
        this.uriHandler = uriHandler;
        this.baseUrl = str;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                UriHandler handler = this.uriHandler;
                String str = this.baseUrl;
                try {
                    // No separator is added, so a base ending in /docs gives /docs/privacy, while
                    // a base ending in a slash gives a doubled slash.
                    handler.openUri(str + "/privacy");
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                return Unit.INSTANCE;
            default:
                UriHandler handler2 = this.uriHandler;
                String str2 = this.baseUrl;
                try {
                    // Same handling as case 0, with /terms appended instead.
                    handler2.openUri(str2 + "/terms");
                } catch (Throwable th2) {
                    ResultKt.createFailure(th2);
                }
                return Unit.INSTANCE;
        }
    }
}
