/*
 * Click action for an email and code form. Id 0 checks the drafts and, if they pass, sets
 * $needsForgotPassword$delegate to true and launches SaveEntryCoroutine in $scope. Ids 1 and 2
 * hand all six values to SectionsKt.sendEmailOnce. In both paths the launched work receives the
 * state holders themselves, so it sees later changes to them.
 */
package app.ui2;

import app.main.MainViewModel;

public final class FormSubmitAction implements E6.a {
   public final U6.c_2 $scope;
   public final H0.c0_2 $needsForgotPassword$delegate;
   public final H0.c0_2 $emailDraft$delegate;
   public final H0.c0_2 $otpDraft$delegate;
   public final MainViewModel $model;
   public final H0.c0_2 $previewSurface$delegate;
   public final int $classId;

   /**
    * This constructor is fixed to id 0 and takes the model fifth. The other constructor takes the
    * model third, so callers must match the argument order of the one they use.
    */
   public FormSubmitAction(U6.c_2 scope, H0.c0_2 needsForgotPassword, H0.c0_2 emailDraft, H0.c0_2 otpDraft, MainViewModel model, H0.c0_2 previewSurface) {
      this.$classId = 0;
      this.$scope = scope;
      this.$needsForgotPassword$delegate = needsForgotPassword;
      this.$emailDraft$delegate = emailDraft;
      this.$otpDraft$delegate = otpDraft;
      this.$model = model;
      this.$previewSurface$delegate = previewSurface;
   }

   public FormSubmitAction(U6.c_2 scope, H0.c0_2 needsForgotPassword, MainViewModel model, H0.c0_2 emailDraft, H0.c0_2 otpDraft, H0.c0_2 previewSurface, int classId) {
      this.$classId = classId;
      this.$scope = scope;
      this.$needsForgotPassword$delegate = needsForgotPassword;
      this.$model = model;
      this.$emailDraft$delegate = emailDraft;
      this.$otpDraft$delegate = otpDraft;
      this.$previewSurface$delegate = previewSurface;
   }

   @Override
   public final Object invoke() {
      switch(this.$classId) {
      case 0:
         // Submits only once, and only with a valid address and a code of at least six characters.
         if (!((Boolean)this.$needsForgotPassword$delegate.getValue())) {
            H0.c0_2 emailDraft = this.$emailDraft$delegate;
            // The OTP draft must be at least six characters, so "12345" is rejected and "123456"
            // passes, provided isSixDigitCode also accepts the email draft value. If either check
            // fails, no state changes.
            if (SectionsKt.isSixDigitCode((String)emailDraft.getValue()) && ((String)this.$otpDraft$delegate.getValue()).length() >= 6) {
               // The flag is set before the launch, so a second click arriving before the
               // coroutine runs is already turned away by the check above.
               this.$needsForgotPassword$delegate.setValue(Boolean.TRUE);
               // The coroutine gets the holders rather than their current values, so it reads the
               // drafts as they are when it runs.
               SaveEntryCoroutine saveEntry = new SaveEntryCoroutine(this.$model, this.$previewSurface$delegate, emailDraft, this.$otpDraft$delegate, this.$needsForgotPassword$delegate, null);
               P6.z_2.q(this.$scope, null, saveEntry, 3);
            }
         }

         return q6.z_2.a;
      case 1:
         SectionsKt.sendEmailOnce(this.$scope, this.$needsForgotPassword$delegate, this.$model, this.$emailDraft$delegate, this.$otpDraft$delegate, this.$previewSurface$delegate, null);
         return q6.z_2.a;
      // Ids 1 and 2 behave the same; any id other than 0 reaches sendEmailOnce.
      default:
         SectionsKt.sendEmailOnce(this.$scope, this.$needsForgotPassword$delegate, this.$model, this.$emailDraft$delegate, this.$otpDraft$delegate, this.$previewSurface$delegate, null);
         return q6.z_2.a;
      }
   }
}
