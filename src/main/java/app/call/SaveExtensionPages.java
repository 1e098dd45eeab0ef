package app.call;

import com.sybenix.app.data.ExtensionPages;

import java.io.File;

/**
 * Writes slug and doctorSlug as stored JSON to the file for key. Does nothing if no file maps to
 * the key.
 */
public final class SaveExtensionPages extends w6.i_2 implements E6.e_2 {
   public final String $doctorSlug;
   public final String $key;
   public final String $slug;
   public Object L$0;
   public final ExtensionPageLoader this$0;

   public SaveExtensionPages(ExtensionPageLoader loader, String key, String slug, String doctorSlug, u6.d_2 completion) {
      super(2, completion);
      this.this$0 = loader;
      this.$key = key;
      this.$slug = slug;
      this.$doctorSlug = doctorSlug;
   }

   @Override
   public final u6.d_2 e(Object value, u6.d_2 completion) {
      SaveExtensionPages task = new SaveExtensionPages(this.this$0, this.$key, this.$slug, this.$doctorSlug, completion);
      task.L$0 = value;
      return task;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      SaveExtensionPages task = (SaveExtensionPages)this.e((P6.x) scope, (u6.d_2) completion);
      q6.z_2 unit = q6.z_2.a;
      // The value of g is ignored; the task always completes with unit.
      task.g(unit);
      return unit;
   }

   @Override
   public final Object g(Object result) {
      A4.g_2.G0(result);
      P6.x scope = (P6.x)this.L$0;
      ExtensionPageLoader loader = this.this$0;
      File file = ExtensionPageLoader.extensionFile(loader, this.$key);
      q6.z_2 unit = q6.z_2.a;
      if (file != null) {
         String slug = this.$slug;
         String doctorSlug = this.$doctorSlug;

         try {
            // The directory is created before the write so the file has a parent. Failures in
            // either step are swallowed and still return unit.
            loader.extensionsDir.mkdirs();
            android.support.v4.media.session.b_2.T(file,
                  loader.json.d(ExtensionPages.Stored.Companion.serializer(), new ExtensionPages.Stored(slug, doctorSlug)));
            return unit;
         } catch (Throwable e) {
            A4.g_2.k0(e);
            return unit;
         }
      }

      return unit;
   }
}
