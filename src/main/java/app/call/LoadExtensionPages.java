package app.call;

import com.sybenix.app.data.ExtensionPages;

import java.io.File;

import kotlinx.serialization.KSerializer;

/**
 * Reads the stored pages for key. Returns null when no file maps to it, the file does not exist,
 * or decoding fails.
 */
public final class LoadExtensionPages extends w6.i_2 implements E6.e_2 {
   public final String $key;
   public Object L$0;
   public final ExtensionPageLoader this$0;

   public LoadExtensionPages(ExtensionPageLoader loader, String key, u6.d_2 completion) {
      super(2, completion);
      this.this$0 = loader;
      this.$key = key;
   }

   @Override
   public final u6.d_2 e(Object value, u6.d_2 completion) {
      LoadExtensionPages task = new LoadExtensionPages(this.this$0, this.$key, completion);
      task.L$0 = value;
      return task;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((LoadExtensionPages)this.e((P6.x) scope, (u6.d_2) completion)).g(q6.z_2.a);
   }

   @Override
   public final Object g(Object result) {
      A4.g_2.G0(result);
      P6.x scope = (P6.x)this.L$0;
      ExtensionPageLoader loader = this.this$0;
      File file = ExtensionPageLoader.extensionFile(loader, this.$key);
      ExtensionPages.Stored pages = null;
      if (file != null) {
         if (!file.exists()) {
            file = null;
         }

         if (file != null) {
            Object decoded;
            try {
               d7.c_2 json = loader.json;
               KSerializer serializer = ExtensionPages.Stored.Companion.serializer();
               decoded = (ExtensionPages.Stored) json.b(android.support.v4.media.session.b_2.G(file), serializer);
            } catch (Throwable e) {
               decoded = A4.g_2.k0(e);
            }

            // A q6.l_2 decode result becomes null, so an unreadable file reads the same as an
            // absent one.
            if (decoded instanceof q6.l_2) {
               decoded = null;
            }

            pages = (ExtensionPages.Stored)decoded;
         }
      }

      return pages;
   }
}
