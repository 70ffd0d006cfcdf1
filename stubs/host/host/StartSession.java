// Host stand-in: the start's session. A Robolectric-run class (run by Start through JUnitCore) that
// boots the game with GameDriver and reads typed commands from stdin.
package host;

import com.a.tracking.host.AdNetworkServer;

import android.app.AlertDialog;
import android.app.QueuedWork;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.QUALIFIERS, shadows = ShadowGLUtils.class)
public class StartSession {

    static final String HELP = String.join("\n",
            "commands (coordinates are screen pixels of the 480x800 display):",
            "  frames N      run N frames (update + draw)",
            "  tap X Y       press and release",
            "  down X Y | move X Y | up X Y   one touch event each",
            "  back          back key (MID.onKeyDown)",
            "  pause | resume   activity onPause / onResume",
            "  state         screen code, coins, score, lives, stage, upgrades, music playing, saved preferences",
            "  quads [NAME]  what the last frame drew (only texture NAME if given)",
            "  dialog        the open dialog (title, message, buttons), the latest toast, the ad banner,",
            "                the last Intent started and whether the activity is finishing",
            "  button positive|negative|neutral   press a button of the open dialog",
            "  type TEXT     type TEXT into the open dialog's text field",
            "  network on|off   connect or disconnect the device",
            "  png FILE      paint the last frame into a PNG",
            "  help | quit");

    /** The device's storage kept between starts: the app's SharedPreferences files. Delete it for a new device. */
    static final File STORAGE = new File(System.getProperty("device.dir", "target/device"));

    @Test
    public void run() throws IOException {
        startAdNetwork(); // START THE AD-NETWORK STAND-IN (stubs/host/com/a/tracking/host/AdNetworkServer)
        File prefsDir = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
        copyPrefs(STORAGE, prefsDir);
        System.out.println("device storage " + STORAGE.getAbsolutePath());
        GameDriver game = GameDriver.start();
        System.out.println("game started: screen " + game.screen() + "\n" + HELP);
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split("\\s+");
            if (w[0].isEmpty() || w[0].startsWith("#"))
                continue;
            if (echo)
                System.out.println("> " + line.trim());
            if (w[0].equals("quit") || w[0].equals("exit"))
                break;
            try {
                System.out.println(command(game, w));
            } catch (RuntimeException | IOException e) {
                e.printStackTrace(System.out);
            }
            System.out.flush();
        }
        QueuedWork.waitToFinish(); // the pending apply() writes land
        copyPrefs(prefsDir, STORAGE);
    }

    private static void copyPrefs(File from, File to) throws IOException {
        File[] files = from.listFiles((dir, name) -> name.endsWith(".xml"));
        if (files == null)
            return;
        to.mkdirs();
        for (File f : files)
            Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static String command(GameDriver game, String[] w) throws IOException {
        switch (w[0]) {
            case "frames":
                game.frames(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                break;
            case "tap":
                game.tap(f(w[1]), f(w[2]));
                break;
            case "down":
                game.down(f(w[1]), f(w[2]));
                break;
            case "move":
                game.move(f(w[1]), f(w[2]));
                break;
            case "up":
                game.up(f(w[1]), f(w[2]));
                break;
            case "back":
                game.back();
                return "back handled=" + game.lastKeyHandled + " screen=" + game.screen();
            case "pause":
                game.pause();
                break;
            case "resume":
                game.resume();
                break;
            case "state":
                return game.state();
            case "quads": {
                String list = game.listQuads();
                if (w.length < 2)
                    return list + game.quads().size() + " quads";
                StringBuilder sb = new StringBuilder();
                for (String l : list.split("\n"))
                    if (l.contains(" " + w[1] + " "))
                        sb.append(l).append('\n');
                return sb + "" + game.quads(w[1]).size() + " quads of " + w[1];
            }
            case "png": {
                File file = new File(w[1]);
                game.png(file);
                return "wrote " + file.getAbsolutePath();
            }
            case "dialog":
                return dialog(game);
            case "button": {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                if (d == null || !d.isShowing())
                    return "no dialog open";
                int which = w[1].equals("positive") ? DialogInterface.BUTTON_POSITIVE
                        : w[1].equals("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
                // The click runs the button's listener directly. Afterwards only one frame is
                // driven, where a device would keep rendering on its own.
                d.getButton(which).performClick();
                game.frames(1);
                return dialog(game);
            }
            case "type": {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                if (d == null || !(shadowOf(d).getView() instanceof EditText))
                    return "no text field open";
                ((EditText) shadowOf(d).getView()).setText(w.length > 1 ? String.join(" ", Arrays.copyOfRange(w, 1, w.length)) : "");
                return "typed";
            }
            case "network": {
                ConnectivityManager cm = (ConnectivityManager) game.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                // "off" leaves no active network at all, and any other word installs a connected
                // Wi-Fi NetworkInfo. The host's real connectivity is never consulted.
                shadowOf(cm).setActiveNetworkInfo(w[1].equals("off") ? null : ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
                return "network " + w[1];
            }
            case "help":
                return HELP;
            default:
                return "unknown command; type help";
        }
        return "ok frame=" + game.frameCount + " screen=" + game.screen();
    }

    private static String dialog(GameDriver game) {
        StringBuilder sb = new StringBuilder();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d != null && d.isShowing()) {
            sb.append("dialog: ").append(shadowOf(d).getTitle()).append(" | ").append(shadowOf(d).getMessage());
            for (int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL })
                if (d.getButton(which) != null && d.getButton(which).getVisibility() == View.VISIBLE)
                    sb.append(" | [").append(d.getButton(which).getText()).append(']');
            if (shadowOf(d).getView() instanceof EditText)
                sb.append(" | text field: ").append(((EditText) shadowOf(d).getView()).getText());
        } else {
            sb.append("no dialog open");
        }
        TextView banner = GameDriver.find(game.activity.findViewById(android.R.id.content), TextView.class);
        // Under Robolectric, started intents are only recorded and never launched. Peeking leaves
        // the intent queued, so the same one shows again on the next dialog call until another is
        // started.
        Intent started = shadowOf(game.activity).peekNextStartedActivity();
        return sb.append("\ntoast: ").append(ShadowToast.getTextOfLatestToast())
                .append("\nbanner: ").append(banner == null ? "none" : (banner.isShown() ? "shown " : "hidden ") + banner.getText())
                .append("\nstarted: ").append(started == null ? "none" : started.getAction() + " " + started.getDataString())
                .append("\nfinishing: ").append(game.activity.isFinishing()).toString();
    }

    private static float f(String s) {
        return Float.parseFloat(s);
    }

    /** The ad network's stand-in server on loopback; the app finds it through adnetwork.url. */
    private static void startAdNetwork() throws IOException {
        AdNetworkServer server = new AdNetworkServer(0);
        server.start();
        System.setProperty("adnetwork.url", server.baseUrl());
        System.out.println("ad-network stand-in at " + server.baseUrl());
    }
}
