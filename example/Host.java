/* Plays the phone: starts the library as the VM does, then uses it as an application would. */
import com.jblend.io.NativeExtEventReceiver;
import com.samsung.chaton.Contact;
import com.samsung.chaton.ContactList;
import com.samsung.chaton.Push;
import com.samsung.main.ExtMain;
import com.samsung.util.AudioClip;
import com.samsung.util.Vibration;

public class Host {
    public static void main(String[] args) throws Exception {
        // The library is initialized first, as the VM would, because `NativeExtEventReceiver.post`
        // silently drops an event when no listener is registered on its queue.
        new ExtMain().initialize();
        // The native file system asks for a sync: FFS_SYNC_EVENT on queue 0.
        NativeExtEventReceiver.post(0, new int[] {1});

        Contact contact = Contact.getInstance();
        // Per `ContactTest`, passing true adds the entry and passing false removes it, and the
        // call returns whether it succeeded.
        contact.setUserToPhoneBook("alice", "+15550100", true);
        contact.setUserToPhoneBook("bob", "+15550101", true);
        System.out.println("alice in the phone book: " + contact.getUserFromPhoneBook("alice", "+15550100"));
        ContactList list = new ContactList();
        System.out.println(list.getCount() + " contacts: " + new String(list.getJSONItems(), "UTF-8"));
        list.destroy();

        Push.getInstance().setDisplayContents(true);
        System.out.println("display contents: " + Push.getInstance().getDisplayContents());
        // Both receivers are named `PushReceiver` in different packages, so they are written out
        // in full instead of imported, since importing both would clash.
        com.samsung.mpns.PushReceiver mpns = com.samsung.mpns.PushReceiver.getInstance();
        // Per its tests, registering an app starts polling and gives the receiver a non-null
        // token.
        mpns.registerWithUser("demo.app", "alice");
        System.out.println("mpns polling: " + mpns.isPolling() + ", token " + mpns.getToken());
        com.samsung.spp.PushReceiver spp = com.samsung.spp.PushReceiver.getInstance();
        System.out.println("spp registered: " + spp.register("demo.app") + ", regid " + spp.getRegid("demo.app"));

        // The arguments are type, data, offset and length: per `SoundAndVibrationTest`, offset 1
        // and length 3 over {9, 1, 2, 3} play the bytes 010203, so offset 0 and length 4 here play
        // all four bytes.
        AudioClip clip = new AudioClip(1, new byte[] {0x52, 0x49, 0x46, 0x46}, 0, 4);
        // The arguments are loop count, then volume: loop 1, volume 80.
        clip.play(1, 80);
        clip.stop();
        AudioClip.beep(880);
        // The arguments are duration in milliseconds, then strength: 500 ms at strength 3.
        Vibration.start(500, 3);
        Vibration.stop();
    }
}
