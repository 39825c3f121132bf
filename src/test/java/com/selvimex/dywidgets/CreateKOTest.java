/*
 * Logs the dealer in, scrolls the home grid to reach the Create Knowledge tile, fills every text
 * box in the Title row, presses Create, then checks the success toast and the form's JSON string
 * once the form has finished.
 */
package com.selvimex.dywidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;

import com.selvimex.mediapackage.MediaPackageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;

/** The Create Knowledge tile opens the knowledge object's create form; Create stores it on the server. */
@RunWith(RobolectricTestRunner.class)
public class CreateKOTest {

    @Test
    public void createKnowledgeTileStoresTheNewKnowledgeObject() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123");
        AbsListView grid = (AbsListView) host.find("homegridview");
        // Moving the selection to the last item scrolls the grid there, so the tiles near its end
        // are laid out before their text is searched.
        grid.setSelection(grid.getCount() - 1);
        host.until(h -> h.shows("Create Knowledge"), 60000).click("Create Knowledge");
        CreateKOActivity form = (CreateKOActivity) host.until(h -> h.current() instanceof CreateKOActivity && h.shows("Title"), 60000).current();

        // The Title label and its input share a parent, so each EditText under that parent gets
        // the title, whatever the label's child position.
        ViewGroup title = (ViewGroup) host.find("Title").getParent();
        for (int i = 0; i < title.getChildCount(); i++) {
            View v = title.getChildAt(i);
            if (v instanceof EditText) {
                ((EditText) v).setText("Hose clamp torque");
            }
        }
        // The form finishing marks the end of the save, so the toast and domObjJSonString are read
        // only after it.
        host.click("Create").until(h -> form.isFinishing(), 60000);
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(form.domObjJSonString.contains("Hose clamp torque"));
    }
}
