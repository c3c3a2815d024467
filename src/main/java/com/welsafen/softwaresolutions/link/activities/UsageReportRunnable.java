/*
 * Runnable posted by UsageReportActivity_ that runs a superclass body on the captured activity:
 * mode 0 runs showSyncFailed and any other mode runs updateSyncStatus.
 */
package com.welsafen.softwaresolutions.link.activities;

public final class UsageReportRunnable
  implements Runnable
{

  public final int mode;

  public final UsageReportActivity_ activity;

  public UsageReportRunnable(UsageReportActivity_ activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void run() {
    switch (this.mode) {
      case 0 :
        UsageReportActivity_.callSuperShowSyncFailed(activity);
        return;
      default :
        UsageReportActivity_
                .callSuperUpdateSyncStatus(activity);
    }
  }

}
