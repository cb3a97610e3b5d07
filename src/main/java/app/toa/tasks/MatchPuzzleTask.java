package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GroundObject;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
    name = "Doing match puzzle",
    priority = 50,
    blocking = true
)
public class MatchPuzzleTask extends AbstractWardenTask {

      private static int[] constants;
      private static String[] strings;

      @Inject
      protected MatchPuzzleTask(
            Client client,
            ToaGearSwapper gearSwapper,
            TOAConfig config,
            MarkerDataSource markerDataSource)
      {
            super(client, gearSwapper, config, markerDataSource);
      }

      @Override
      public boolean canStart() {
            return TileObjects.getAll(MatchPuzzleTask.strings[MatchPuzzleTask.constants[1]]).stream().anyMatch(Reachable::isInteractable);
      }

      @Override
      public boolean shouldSkip() {
            return isNull(this.findMatchingObject());
      }

      @Override
      public int getRequiredX() {
            final GroundObject matchingObject = this.findMatchingObject();
            int worldX;
            if (isNull(matchingObject)) {
                  worldX = MatchPuzzleTask.constants[1];
                  "  ".length();
                  if (-"  ".length() > 0) {
                        return (0x5E ^ 0x63 ^ (0x9 ^ 0x1)) & (0x1D ^ 0x42 ^ (0x67 ^ 0x3F) ^ -" ".length());
                  }
            }
            else {
                  worldX = matchingObject.getWorldX();
            }
            return worldX;
      }

      @Override
      public boolean tryAlternative() {
            final GroundObject matchingObject = this.findMatchingObject();
            if (isNull(matchingObject)) {
                  return MatchPuzzleTask.constants[1] != 0;
            }
            matchingObject.interact(MatchPuzzleTask.strings[MatchPuzzleTask.constants[0]]);
            return MatchPuzzleTask.constants[0] != 0;
      }

      public GroundObject findMatchingObject() {
            final TileObject tileObject = TileObjects.getAll(matchingTile -> matchingTile.hasAction(MatchPuzzleTask.strings[MatchPuzzleTask.constants[2]])).stream().min(Comparator.comparingInt(TileObject::getId).thenComparingInt(matchingTile -> matchingTile.getWorldLocation().distanceTo(Players.getLocal()))).orElse(null);
            if (isNonZero(tileObject instanceof GroundObject ? 1 : 0)) {
                  return (GroundObject)tileObject;
            }
            return null;
      }

      private static void initInts() {
            (MatchPuzzleTask.constants = new int[5])[0] = " ".length();
            MatchPuzzleTask.constants[1] = 0;
            MatchPuzzleTask.constants[2] = "  ".length();
            MatchPuzzleTask.constants[3] = "   ".length();
            MatchPuzzleTask.constants[4] = 8;
      }

      static {
            initInts();
            initStrings();
      }

      private static void initStrings() {
            strings = new String[MatchPuzzleTask.constants[3]];
            MatchPuzzleTask.strings[MatchPuzzleTask.constants[1]] = decryptDesDefaultKey("", "");
            MatchPuzzleTask.strings[MatchPuzzleTask.constants[0]] = decodeXorBase64("", "");
            MatchPuzzleTask.strings[MatchPuzzleTask.constants[2]] = decryptDesWithKey("", "");
      }

      private static String decryptDesDefaultKey(final String encrypted, final String key) {
            try {
                  final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
                  final Cipher cipher = Cipher.getInstance("");
                  cipher.init(MatchPuzzleTask.constants[2], secretKeySpec);
                  return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
            }
            catch (Exception ex) {
                  ex.printStackTrace();
                  return null;
            }
      }

      private static String decryptDesWithKey(final String encrypted, final String key) {
            try {
                  final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), MatchPuzzleTask.constants[4]), "DES");
                  final Cipher cipher = Cipher.getInstance("DES");
                  cipher.init(MatchPuzzleTask.constants[2], secretKeySpec);
                  return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
            }
            catch (Exception ex) {
                  ex.printStackTrace();
                  return null;
            }
      }

      private static String decodeXorBase64(final String encoded, final String key) {
            final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
            final StringBuilder sb = new StringBuilder();
            final char[] keyChars = key.toCharArray();
            int keyIndex = MatchPuzzleTask.constants[1];
            final char[] decodedChars = decoded.toCharArray();
            final int length = decodedChars.length;
            for (int i = MatchPuzzleTask.constants[1]; isLess(i, length); ++i, ++keyIndex) {
                  sb.append((char)(decodedChars[i] ^ keyChars[keyIndex % keyChars.length]));
            }
            return String.valueOf(sb);
      }

      private static boolean isLess(final int n, final int n2) {
            return n < n2;
      }

      private static boolean isNull(final Object o) {
            return o == null;
      }

      private static boolean isNonZero(final int n) {
            return n != 0;
      }
}
