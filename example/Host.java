/*
 * Plays the phone: starts the extension library as the VM does, then uses it as the
 * phone's native side and an application would.
 * Run: java -agentpath:target/libdevice.so -cp target/classes example/Host.java
 */
import com.jblend.io.NativeExtEventReceiver;
import com.samsung.main.ExtMain;

public class Host {
    public static void main(String[] args) throws Exception {
        new ExtMain().initialize();
        // The native file system asks for a sync: FFS_SYNC_EVENT on queue 0.
        NativeExtEventReceiver.post(0, new int[] {1});
        Thread.sleep(100);
    }
}
