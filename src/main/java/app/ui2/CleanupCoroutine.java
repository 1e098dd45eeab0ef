/*
 * A two-argument suspend lambda that, once resumed, rethrows any failure it was resumed with and
 * then calls a() on the handle it was built with, if there is one. It has no suspension points, so
 * its body runs to the end in one step and returns Unit.
 */
package app.ui2;

import app.image.ComposeHelpers;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

 public final class CleanupCoroutine extends SuspendLambda implements Function2 {
      public final r1.M0_2 handle;

     public CleanupCoroutine( r1.M0_2 handle, Continuation continuation) {
         super(2, continuation);
         this.handle = handle;
     }

     @Override
     public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
         return new CleanupCoroutine(this.handle, continuation);
     }


     @Override
     public final Object invoke(Object coroutineScope, Object continuation) {
         // The call goes through create, which builds a new instance around the same handle, so
         // each invocation runs on its own continuation.
         return ((CleanupCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
     }

     @Override
     public final Object invokeSuspend(Object obj) {
         // A failed resume result is rethrown here, before the handle is touched.
         ComposeHelpers.throwIfFailure(obj);
         r1.M0_2 disposableHandle = this.handle;
         // With a null handle nothing is called, and the coroutine still completes with Unit.
         if (disposableHandle != null) {
             ((r1.k0_2) disposableHandle).a();
         }
         return Unit.INSTANCE;
     }
 }
