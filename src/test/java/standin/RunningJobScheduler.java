// Part of the app's host under Robolectric: work enqueued for a JobIntentService is kept (Robolectric's own shadow
// drops it) so that the host runs it, as the job scheduler would.
package standin;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayDeque;
import java.util.Queue;

@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class RunningJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    static final Queue<Object[]> WORK = new ArrayDeque<>();

    @Override
    @Implementation
    public int enqueue(JobInfo job, JobWorkItem work) {
        WORK.add(new Object[]{job, work});
        return super.enqueue(job, work);
    }
}
