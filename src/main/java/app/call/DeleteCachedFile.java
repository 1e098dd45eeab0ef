package app.call;

import java.io.File;

public final class DeleteCachedFile extends w6.i_2 implements E6.e_2 {
   public final ExtensionPageLoader this$0;
   public final String $name;

   public DeleteCachedFile(ExtensionPageLoader loader, String name, u6.d_2 completion) {
      super(2, completion);
      this.this$0 = loader;
      this.$name = name;
   }

   @Override
   public final u6.d_2 e(Object value, u6.d_2 completion) {
      return new DeleteCachedFile(this.this$0, this.$name, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((DeleteCachedFile)this.e((P6.x) scope, (u6.d_2) completion)).g(q6.z_2.a);
   }

   /**
    * Returns null when no file maps to the name; otherwise returns whether delete succeeded, so an
    * already missing file gives false.
    */
   @Override
   public final Object g(Object result) {
      A4.g_2.G0(result);
      File file = ExtensionPageLoader.extensionFile(this.this$0, this.$name);
      Boolean deleted;
      if (file != null) {
         deleted = file.delete();
      } else {
         deleted = null;
      }

      return deleted;
   }
}
