package com.obtetix.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JobServiceManagerTest {

    public static class RecheckJob extends JobService {
        @Override
        public boolean onStartJob(JobParameters params) {
            return false;
        }

        @Override
        public boolean onStopJob(JobParameters params) {
            return false;
        }
    }

    /** On N and later a periodic job is one run in its window, marked to be scheduled again by hand. */
    @Test
    public void periodicJobIsScheduledAsOneRunMarkedAsManuallyPeriodic() {
        Application app = RuntimeEnvironment.getApplication();
        JobServiceManager.schedulerJob(app, RecheckJob.class, 7, 60_000, 120_000, true, true, null);

        List<JobInfo> jobs = JobServiceManager.ensureScheduler(app).getAllPendingJobs();
        assertEquals(1, jobs.size());
        JobInfo job = jobs.get(0);
        assertEquals(RecheckJob.class.getName(), job.getService().getClassName());
        assertFalse(job.isPeriodic());
        assertEquals(60_000, job.getMinLatencyMillis());
        assertEquals(120_000, job.getMaxExecutionDelayMillis());
        assertTrue(job.isPersisted());
        assertTrue(job.getExtras().getBoolean(JobServiceManager.JSM_MANUAL_PERIODIC));
    }
}
