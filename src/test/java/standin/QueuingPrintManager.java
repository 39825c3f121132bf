// Part of the app's host under Robolectric: the device has no print spooler, so a print job handed to the
// PrintManager is kept here in the spooler's queue (state QUEUED) and returned as Android returns it.
package standin;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintJobId;
import android.print.PrintJobInfo;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

@Implements(PrintManager.class)
public class QueuingPrintManager {

    /** The spooler's records of the jobs. */
    public static final List<PrintJobInfo> QUEUE = new ArrayList<>();

    @RealObject
    private PrintManager realManager;

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        PrintJobInfo info = new PrintJobInfo();
        info.setId(new PrintJobId());
        info.setLabel(printJobName);
        info.setAttributes(attributes);
        info.setState(PrintJobInfo.STATE_QUEUED);
        PrintJob job = ReflectionHelpers.callConstructor(PrintJob.class,
                ClassParameter.from(PrintJobInfo.class, info), ClassParameter.from(PrintManager.class, realManager));
        QUEUE.add(info);
        return job;
    }

    @Implementation
    protected PrintJobInfo getPrintJobInfo(PrintJobId printJobId) {
        for (PrintJobInfo info : QUEUE) {
            if (info.getId().equals(printJobId)) {
                return info;
            }
        }
        return null;
    }
}
