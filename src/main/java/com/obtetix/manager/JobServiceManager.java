package com.obtetix.manager;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;

public class JobServiceManager {
    public static JobScheduler mScheduler;
    public static final String JSM_MANUAL_PERIODIC = "jsm_manual_periodic";

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static JobScheduler ensureScheduler(Context context) {
        if (mScheduler == null) {
            mScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        }
        return mScheduler;
    }

    /**
     * @param clazz         JobService 的子类
     * @param jobId         JobService 的唯一标识
     * @param intervalOrDelay 如果[isPeriodic] 是 true，则该参数表示时间间隔；
     *                      否则该参数表示延迟时间
     * @param deadline      最迟执行时间
     * @param isPeriodic    是否循环执行；在7.0及以上的设备改为手动循环，
     *                      需配合deadline使用
     * @param isPersisted   重启设备后是否保留任务
     * @param extras        PersistableBundle 类型，不能传递过大对象，
     *                      且不能包含引用对象
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void schedulerJob(Context context, Class<? extends JobService> clazz, int jobId, int intervalOrDelay,
                                    int deadline, boolean isPeriodic, boolean isPersisted,
                                    PersistableBundle extras) {
        if (context == null) {
            return;
        }
        JobScheduler scheduler = ensureScheduler(context);
        if (scheduler == null) {
            return;
        }
        scheduler.cancel(jobId);
        ComponentName serviceName = new ComponentName(context, clazz);
        JobInfo.Builder builder = new JobInfo.Builder(jobId, serviceName);
        if (isPeriodic) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 以单次任务代替周期任务，并在 extras 中标记为手动循环
                builder.setMinimumLatency(intervalOrDelay);
                builder.setOverrideDeadline(deadline);
                builder.setBackoffCriteria(30 * 1000, JobInfo.BACKOFF_POLICY_LINEAR);
                if (extras == null) {
                    extras = new PersistableBundle();
                }
                extras.putBoolean(JSM_MANUAL_PERIODIC, true);
            } else {
                builder.setPeriodic(intervalOrDelay);
            }
        } else {
            builder.setMinimumLatency(intervalOrDelay);
            builder.setOverrideDeadline(deadline);
        }
        // 网络连接条件，NETWORK_TYPE_ANY 表示任何网络。当然也可以设置成
        // 其它，表示会在指定网络条件下才会执行回调，比如：WiFi环境。
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        // 不要求设备处于空闲状态
        builder.setRequiresDeviceIdle(false);
        // 不要求设备处于充电状态
        builder.setRequiresCharging(false);

        // 是否在设备重启后保留任务
        builder.setPersisted(isPersisted);

        if (extras != null) {
            builder.setExtras(extras);
        }

        scheduler.schedule(builder.build());
    }
}
