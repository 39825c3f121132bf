// A plain stand-in for the IoT control box (CB450) that the activation reaches: the activation's device steps
// (finding the box, reading its serial, fetching its activation file) are not in the tree, so this leaves in the
// flow's globals what they would: the box's serial, its activation file (its option keys, one a line, in the
// app's files) and the option keys. The box's option-key form is played by the stand-in server.
package standin;

import android.content.Context;

import com.selvimex.iot.common.g;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

public final class ControlBox {

    private static final String SERIAL = "CB450-0001";
    private static final String[] OPTION_KEYS = {"OK-AUTOSTEER", "OK-RATE"};

    private ControlBox() {
    }

    /** What the device steps leave in g once the box is reached. */
    public static void reach(Context context) {
        File file = new File(context.getFilesDir(), SERIAL + "_activation.txt");
        try {
            Files.write(file.toPath(), (String.join("\n", OPTION_KEYS) + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        g.SNM940_SERIAL_NUM = SERIAL;
        g.SNM940_CONTROL_BOX_ACTIVATION_FILE = file;
        g.option_keys_array_list = new ArrayList<>(Arrays.asList(OPTION_KEYS));
    }
}
