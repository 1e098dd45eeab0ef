/*
 * Resume point for SignInManager.requestIdToken on its owner. g keeps the result, sets label's top
 * bit, and re-enters requestIdToken, letting through the B.z_2 and NameNotFoundException that g
 * declares.
 */
package app.call;

import android.content.pm.PackageManager;

public final class OwnerContinuation extends w6.c_2 {
    public final SignInManager owner;
    public int label;
    public Object result;

    public OwnerContinuation(SignInManager owner, w6.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object g(Object result) throws B.z_2, PackageManager.NameNotFoundException {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.requestIdToken(null, null, this);
    }
}
