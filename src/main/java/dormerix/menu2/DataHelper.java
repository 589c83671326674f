/*
 * Holds 24 hint flags as static state and streams them to and from saved data. save writes them in
 * index order as booleans, and load reads them back in the same order, so load expects a stream
 * laid out by save. As a screen it draws nothing, leaves back unhandled and returns to
 * returnScreen on confirm.
 */
package dormerix.menu2;

import dormerix.menu.Screen;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DataHelper extends BaseScreen {
   /**
    * One flag per hint index; all start false until load fills them.
    */
   private static boolean[] hintShown = new boolean[24];

   static {
      // Hint ids in the same order as hintShown, paired by index with the hintDefaults flags
      // below.
      String[] hints = new String[]{
         "ID_HINT_HOTSEAT",
         "ID_HINT_ENTER_CHAMPIONSHIPS",
         "ID_HINT_ENTER_CAREER_SCREEN",
         "ID_HINT_ENTER_GARAGE",
         "ID_HINT_MULTIPLAYER",
         "ID_HINT_ENTER_QUICK_RACE",
         "ID_HINT_ENTER_TIME_ATTACK",
         "ID_HINT_LOCAL_RESULTS",
         "ID_HINT_WORLD_RESULTS",
         "ID_HINT_ENTER_SYNCHRONIZATION",
         "ID_HINT_END_OF_CHAMPIONSHIPS",
         "ID_GAME_OVER",
         "ID_HINT_START_LEAGUE1",
         "ID_HINT_START_LEAGUE2",
         "ID_HINT_START_LEAGUE3",
         "ID_HINT_PROMOTED_TO_NEXT_LEAGUE1",
         "ID_HINT_PROMOTED_TO_NEXT_LEAGUE2",
         "ID_HINT_FAILED_TO_PROMOTE",
         "ID_HINT_PROMOTED_TO_NEXT_LEAGUE1B",
         "ID_HINT_PROMOTED_TO_NEXT_LEAGUE2B",
         "ID_HINT_FAILED_CHAMPIONSHIPS",
         "ID_HINT_GOLD_IN_CHAMPIONSHIPS",
         "ID_HINT_NOT_IN_DEMO",
         "ID_HINT_QUALIFICATIONS"
      };
      boolean[] hintDefaults = new boolean[]{
         true, true, true, true, true, true, true, true, true, true,
         false, false, true, true, true, false, false, false, false, false,
         false, false, false, true
      };
   }

   public final void paint() {
   }

   public final boolean onBack() {
      return false;
   }

   public final boolean onConfirm() {
      Screen.setScreen(this.returnScreen);
      return true;
   }

   public static void save(DataOutputStream stream) throws IOException {
      for (int i = 0; i < 24; i++) {
         stream.writeBoolean(hintShown[i]);
      }
   }

   /**
    * Reads exactly 24 booleans. If the stream is shorter, the EOFException surfaces as an
    * IOException after the earlier flags have already been overwritten.
    */
   public static void load(DataInputStream stream) throws IOException {
      for (int i = 0; i < 24; i++) {
         hintShown[i] = stream.readBoolean();
      }
   }

   public final void update(float delta) {
      super.update(delta);
   }
}
