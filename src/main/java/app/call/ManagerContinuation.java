/*
 * Holds the state of ExtensionHandler.extractToDir for its owner. g saves the resume result, sets
 * label's top bit with Integer.MIN_VALUE, and calls extractToDir again with nulls and this object.
 */
package app.call;

public final class ManagerContinuation extends w6.c_2 {
    public ExtensionHandler manager;
    public RpcRequest source;
    public ExtensionHandler handler;
    public long size;
    public final ExtensionHandler this$0;
    public int label;
    public Object result;

    public ManagerContinuation(ExtensionHandler owner, w6.c_2 completion) {
        super(completion);
        this.this$0 = owner;
    }

    @Override
    public final Object g(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.extractToDir(null, null, null, this);
    }
}
