/*
 * Returns the KSerializer for ReportSent through ReportSent.Companion.serializer().
 */
package com.sybenix.app.ui;

import kotlinx.serialization.KSerializer;

public final class ReportSentCompanion {
    public final KSerializer serializer() {
        return ReportSent.Companion.serializer();
    }
}
