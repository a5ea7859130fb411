/*
 * Exposes a set of Facebook Audience Network operations to a script layer as named handlers, and
 * maps lookup names to that SDK's classes. getBridgeMethods builds a fresh name-to-handler map on
 * each call, and every key in it comes from one of two private string decoders. Each handler casts
 * its positional arguments and calls a public static wrapper, which forwards to a private helper
 * that touches the ad SDK object. findClassForName resolves a name first by its hash code and then
 * by an equality check against a decoded key. ViewReferenceMap is the WeakHashMap that createMap
 * hands back; it reports every put to the bridge before storing the entry.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkActivity;
import com.facebook.ads.BuildConfig;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.ads.internal.DisplayAdController;
import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.dynamicloading.DynamicLoader;
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;
import com.facebook.ads.internal.protocol.AdPlacementType;
import com.facebook.ads.internal.settings.AdSdkVersion;
import com.facebook.ads.internal.view.component.CircularProgressView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Every static entry point below steps the shared counters before and after its real work, so the
 * counters change on each call.
 */
public final class FacebookAdsBridge extends BridgeBase {
   // Counters stepped on every call; their parity checks only guard unreachable traps.
   private static int callCounter = 1;
   /**
    * Each write takes the other counter plus a small constant modulo 128, so both counters stay
    * between 0 and 127.
    */
   private static int callIndex;
   /**
    * Select the input source in decodeLookupString: byte input is tried first, then char input,
    * and the int code array is used only when both flags are false.
    */
   private static boolean useByteInput = true;
   private static boolean useCharInput = true;
   /**
    * Subtracted from every table entry that decodeLookupString reads.
    */
   private static int decodeOffset = 79;
   /**
    * Indexed by each input unit shifted by the caller's offset; an index outside the array throws,
    * and the decoder's catch passes that exception on through rethrow.
    */
   private static char[] decodeTable = {};
   /**
    * The three masks are XORed into every output character that decryptKey produces.
    */
   private static long cipherMaskLong = 0L;
   private static int cipherMaskInt = 0;
   private static char cipherMaskChar = '\u136c';

   /**
    * The name is handed to BridgeBase unchanged.
    */
   public FacebookAdsBridge(String facebookAdSDKName) {
      super(facebookAdSDKName);
   }

   /**
    * Returns the loader that DynamicLoaderFactory supplies, by way of loadDynamicLoader.
    */
   public static DynamicLoader getDynamicLoader() {
      int next = callCounter + 123;
      callIndex = next % 128;
      if(next % 2 != 0) {
         loadDynamicLoader();
         throw null;
      }
      return loadDynamicLoader();
   }

   /**
    * Forwards to resolveKeyFour and returns its decoded, interned string.
    */
   public static String resolveKeyOne() {
      callCounter = (callIndex + 25) % 128;
      String key = resolveKeyFour();
      callCounter = (callIndex + 69) % 128;
      return key;
   }

   /**
    * Forwards to resolveKeyThree and returns its decoded, interned string.
    */
   public static String resolveKeyTwo() {
      callCounter = (callIndex + 55) % 128;
      String key = resolveKeyThree();
      int next = callCounter + 19;
      callIndex = next % 128;
      if(next % 2 != 0) {
         int trap = 15 / 0;
      }
      return key;
   }

   /**
    * Static bridge to the instance method createReferenceMap, so the handler registered in
    * getBridgeMethods can build the map for a given bridge instance.
    */
   public static WeakHashMap createMap(FacebookAdsBridge bridge, WeakHashMap map, ScriptCallback callback) {
      callIndex = (callCounter + 87) % 128;
      WeakHashMap<View, WeakReference<Object>> referenceMap = bridge.createReferenceMap(map, callback);
      int next = callIndex + 75;
      callCounter = next % 128;
      if(next % 2 == 0) {
         throw null;
      }
      return referenceMap;
   }

   /**
    * Returns the placement type that the adapter reports, read through readPlacementType.
    */
   public static AdPlacementType getPlacementType(AdAdapter adapter) {
      callIndex = (callCounter + 3) % 128;
      AdPlacementType type = readPlacementType(adapter);
      int next = callIndex + 75;
      callCounter = next % 128;
      if(next % 2 == 0) {
         throw null;
      }
      return type;
   }

   /**
    * Reads the placement id from any Ad, so it serves interstitials as well as other Ad types.
    */
   public static String getInterstitialPlacementId(Ad ad) {
      callIndex = (callCounter + 17) % 128;
      String placementId = readPlacementId(ad);
      int next = callCounter + 71;
      callIndex = next % 128;
      if(next % 2 != 0) {
         int trap = 52 / 0;
      }
      return placementId;
   }

   /**
    * The table offset is 127 plus View.getDefaultSize(0, 0), and the result is interned so equal
    * keys share one instance.
    */
   private static String resolveKeyThree() {
      callCounter = (callIndex + 115) % 128;
      String key = decodeLookupString(null, View.getDefaultSize(0, 0) + 127, null,
            "")
            .intern();
      int next = callCounter + 13;
      callIndex = next % 128;
      if(next % 2 != 0) {
         int trap = 71 / 0;
      }
      return key;
   }

   /**
    * Sole caller of DynamicLoaderFactory.getDynamicLoader in this class.
    */
   private static DynamicLoader loadDynamicLoader() {
      callCounter = (callIndex + 111) % 128;
      DynamicLoader dynamicLoader = DynamicLoaderFactory.getDynamicLoader();
      callCounter = (callIndex + 57) % 128;
      return dynamicLoader;
   }

   /**
    * The offset depends on the counter parity: an odd sum uses 120 shifted right by the caps mode,
    * and an even sum uses 127 minus it.
    */
   private static String resolveKeyFour() {
      int next = callCounter + 59;
      callIndex = next % 128;
      return decodeLookupString(null, next % 2 != 0 ? 120 >> TextUtils.getCapsMode("", 0, 0) : 127 - TextUtils.getCapsMode("", 0, 0),
            null, "").intern();
   }

   /**
    * Builds a new map on every call, so callers can change the returned map without affecting
    * later calls.
    */
   @Override
   public final Map<String, BridgeHandler> getBridgeMethods() {
      HashMap<String, BridgeHandler> methods = new HashMap<>();
      // Captured so the createMap handler can pass this instance to the static createMap.
      FacebookAdsBridge bridge = this;
      methods.put(decodeLookupString(null, 126 - TextUtils.indexOf("", '0', 0), null,
            "")
            .intern(), new BridgeHandler() {
         @Override
         public final Object invoke(List<Object> args, ScriptCallback callback) {
            // Expects the AdView at argument 0; any other type throws ClassCastException, and an
            // empty list throws IndexOutOfBoundsException.
            return FacebookAdsBridge.getBannerPlacementId((AdView) args.get(0));
         }
      });
      methods.put(decodeLookupString(null, TextUtils.indexOf("", '0', 0) + 128, null,
            "")
            .intern(), new BridgeHandler() {
         @Override
         public final Object invoke(List<Object> args, ScriptCallback callback) {
            return FacebookAdsBridge.getInterstitialPlacementId((Ad) args.get(0));
         }
      });
      // The seed and the increment for this key come from platform calls plus constants;
      // decryptKey XORs the seed into its first key character and adds the increment to its third
      // carry slot.
      char seed = (char) (TextUtils.lastIndexOf("", '0', 0) + 42514);
      float scrollFriction = ViewConfiguration.getScrollFriction();
      // The increment is the constant plus the sign of the scroll friction: a positive friction
      // adds 1, zero adds 0 and a negative value subtracts 1.
      methods.put(decryptKey("", seed, "",
            (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 628369752, "")
            .intern(), new BridgeHandler() {
         @Override
         public final Object invoke(List<Object> args, ScriptCallback callback) {
            // Argument 0 must be the AdView and argument 1 the AdListener; the handler returns
            // null because the wrapper returns nothing.
            FacebookAdsBridge.setBannerListener((AdView) args.get(0), (AdListener) args.get(1));
            return null;
         }
      });
      methods.put(decryptKey("",
            (char) TextUtils.getCapsMode("", 0, 0), "", 64030117 - TextUtils.getCapsMode("", 0, 0),
            "").intern(), new BridgeHandler() {
         @Override
         public final Object invoke(List<Object> args, ScriptCallback callback) {
            return FacebookAdsBridge.resolveKeyOne();
         }
      });
      methods.put(decodeLookupString(null, 126 - TextUtils.indexOf("", '0', 0, 0), null,
            "")
            .intern(), new BridgeHandler() {
         @Override
         public final Object invoke(List<Object> args, ScriptCallback callback) {
            return FacebookAdsBridge.resolveKeyTwo();
         }
      });
      methods.put(decodeLookupString(null, View.resolveSize(0, 0) + 127, null,
            "")
            .intern(), new BridgeHandler() {
         @Override
         public final Object invoke(List<Object> args, ScriptCallback callback) {
            // Argument 0 must be the InterstitialAd and argument 1 its listener.
            FacebookAdsBridge.setInterstitialListener((InterstitialAd) args.get(0), (InterstitialAdListener) args.get(1));
            return null;
         }
      });
      methods.put(decryptKey("",
            (char) (11232 - (byte) KeyEvent.getModifierMetaStateMask()), "",
            ViewConfiguration.getEdgeSlop() >> 16, "").intern(), new BridgeHandler() {
         @Override
         public final Object invoke(List<Object> args, ScriptCallback callback) {
            return FacebookAdsBridge.getDynamicLoader();
         }
      });
      methods.put(decryptKey("",
            (char) (TextUtils.indexOf("", '0', 0, 0) + 46861), "",
            ViewConfiguration.getDoubleTapTimeout() >> 16, "").intern(), new BridgeHandler() {
         @Override
         public final Object invoke(List<Object> args, ScriptCallback callback) {
            return FacebookAdsBridge.getPlacementType((AdAdapter) args.get(0));
         }
      });
      methods.put(decryptKey("",
            (char) (TextUtils.indexOf("", "", 0) + 29548), "", 390904712 - Color.red(0),
            "").intern(), new BridgeHandler() {
         @Override
         public final Object invoke(List<Object> args, ScriptCallback callback) {
            // Passes the script callback through, so the new map reports its puts with the same
            // callback that invoked the handler.
            return FacebookAdsBridge.createMap(bridge, (WeakHashMap) args.get(0), callback);
         }
      });
      int next = callCounter + 73;
      callIndex = next % 128;
      if(next % 2 != 0) {
         int trap = 53 / 0;
      }
      return methods;
   }

   /**
    * Installs the listener on the interstitial through applyInterstitialListener.
    */
   public static void setInterstitialListener(InterstitialAd ad, InterstitialAdListener listener) {
      int next = callCounter + 59;
      callIndex = next % 128;
      int parity = next % 2;
      applyInterstitialListener(ad, listener);
      if(parity != 0) {
         throw null;
      }
   }

   /**
    * Reads the placement id from a banner AdView through readBannerPlacementId.
    */
   public static String getBannerPlacementId(AdView view) {
      callIndex = (callCounter + 93) % 128;
      String placementId = readBannerPlacementId(view);
      callCounter = (callIndex + 13) % 128;
      return placementId;
   }

   /**
    * Installs the listener on the banner through applyBannerListener.
    */
   public static void setBannerListener(AdView view, AdListener listener) {
      int next = callIndex + 89;
      callCounter = next % 128;
      int parity = next % 2;
      applyBannerListener(view, listener);
      if(parity == 0) {
         throw null;
      }
      callIndex = (callCounter + 61) % 128;
   }

   /**
    * Replaces any listener already set on the interstitial with the one given.
    */
   private static void applyInterstitialListener(InterstitialAd ad, InterstitialAdListener listener) {
      callCounter = (callIndex + 69) % 128;
      ad.setAdListener(listener);
      int next = callIndex + 9;
      callCounter = next % 128;
      if(next % 2 == 0) {
         throw null;
      }
   }

   private static String readBannerPlacementId(AdView view) {
      callIndex = (callCounter + 91) % 128;
      // AdView.getPlacementId supplies the value; nothing here caches it.
      String placementId = view.getPlacementId();
      callIndex = (callCounter + 17) % 128;
      return placementId;
   }

   /**
    * Resolution takes two steps: the first switch turns the name into a class index, and the
    * second switch turns that index into a Class.
    */
   @Override
   public final Class findClassForName(String name) {
      // A null name throws NullPointerException here, before any comparison is made.
      int hashCode = name.hashCode();
      // Each case of the first switch assigns its own index except case -498709917, which keeps
      // this initial 8 when it matches and the counter sum is odd, and so returns
      // InterstitialAdListener.
      int classIndex = 8;
      switch(hashCode) {
      case -2107186802:
         // The equality check guards against hash collisions: a different name with the same hash
         // gets -1 and the method returns null.
         if(name.equals(decryptKey("",
               (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 47521), "", Color.blue(0),
               "").intern())) {
            classIndex = 19;
            break;
         }
         classIndex = -1;
         break;
      case -1585374524:
         if(name.equals(decodeLookupString(null, Color.rgb(0, 0, 0) + 16777343, null,
               "")
               .intern())) {
            callCounter = (callIndex + 1) % 128;
            classIndex = 10;
            break;
         }
         classIndex = -1;
         break;
      case -1513928064:
         if(name.equals(decryptKey("",
               (char) (24659 - android.os.Process.getGidForName("")), "",
               -16777216 - Color.rgb(0, 0, 0), "").intern())) {
            callCounter = (callIndex + 69) % 128;
            classIndex = 13;
            break;
         }
         classIndex = -1;
         break;
      case -1256969519:
         {
            if(name.equals(decodeLookupString(null, 127 - Color.blue(0), null,
                  "")
                  .intern())) {
               int next = callCounter + 113;
               callIndex = next % 128;
               classIndex = next % 2 != 0 ? 71 : 20;
               break;
            }
            classIndex = -1;
            break;
         }
      case -501313640:
         if(name.equals(decryptKey("",
               (char) (TextUtils.indexOf("", '0') + 1), "", AndroidCharacter.getMirror('0') - 48,
               "").intern())) {
            classIndex = 14;
            break;
         }
         classIndex = -1;
         break;
      case -498709917:
         {
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            if(!name.equals(decodeLookupString(null, 128 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                  null,
                  "")
                  .intern())) {
               classIndex = -1;
               break;
            }
            int next = callIndex + 107;
            callCounter = next % 128;
            if(next % 2 == 0) {
               classIndex = 123;
            }
            break;
         }
      case -105717264:
         {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            if(name.equals(decryptKey("",
                  (char) (42518 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)), "",
                  -964807479 - View.getDefaultSize(0, 0), "").intern())) {
               classIndex = 11;
               break;
            }
            classIndex = -1;
            break;
         }
      case 2115:
         if(name.equals(decodeLookupString(null, 127 - ExpandableListView.getPackedPositionType(0L), null, "").intern())) {
            classIndex = 0;
            break;
         }
         classIndex = -1;
         break;
      case 289409084:
         if(name.equals(decodeLookupString(null, 127 - Color.blue(0), null,
               "")
               .intern())) {
            classIndex = 6;
            break;
         }
         classIndex = -1;
         break;
      case 320151695:
         {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            if(name.equals(decryptKey("",
                  (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 61610), "",
                  AndroidCharacter.getMirror('0') - 48, "").intern())) {
               int next = callIndex + 63;
               callCounter = next % 128;
               classIndex = next % 2 == 0 ? 37 : 9;
               break;
            }
            classIndex = -1;
            break;
         }
      case 435867927:
         if(name.equals(decryptKey("",
               (char) (ViewConfiguration.getScrollBarSize() >> 8), "",
               353751567 - TextUtils.indexOf("", ""), "").intern())) {
            callCounter = (callIndex + 87) % 128;
            classIndex = 22;
            break;
         }
         classIndex = -1;
         break;
      case 488344453:
         if(name.equals(decodeLookupString(null, 127 - (ViewConfiguration.getJumpTapTimeout() >> 16), null,
               "").intern())) {
            classIndex = 2;
            break;
         }
         classIndex = -1;
         break;
      case 535330969:
         if(name.equals(decodeLookupString(null, (ViewConfiguration.getEdgeSlop() >> 16) + 127, null,
               "")
               .intern())) {
            classIndex = 12;
            break;
         }
         classIndex = -1;
         break;
      case 553704929:
         if(name.equals(decodeLookupString(null, 127 - Color.blue(0), null,
               "")
               .intern())) {
            classIndex = 7;
            break;
         }
         classIndex = -1;
         break;
      case 1165508119:
         if(name.equals(decodeLookupString(null, 126 - ExpandableListView.getPackedPositionChild(0L), null,
               "").intern())) {
            classIndex = 3;
            break;
         }
         classIndex = -1;
         break;
      case 1237162638:
         if(name.equals(decryptKey("",
               (char) Drawable.resolveOpacity(0, 0), "",
               android.os.Process.getGidForName("") - 364330545, "").intern())) {
            callIndex = (callCounter + 47) % 128;
            classIndex = 21;
            break;
         }
         classIndex = -1;
         break;
      case 1476063628:
         if(name.equals(decryptKey("",
               (char) (ViewConfiguration.getDoubleTapTimeout() >> 16), "",
               -1568461475 - View.resolveSizeAndState(0, 0, 0), "").intern())) {
            classIndex = 1;
            break;
         }
         classIndex = -1;
         break;
      case 1838933446:
         {
            char seed = (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 12193);
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            if(name.equals(decryptKey("",
                  seed, "", 1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                  "").intern())) {
               classIndex = 16;
               break;
            }
            classIndex = -1;
            break;
         }
      case 1908493505:
         if(!name.equals(decodeLookupString(null, 127 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), null,
               "")
               .intern())) {
            classIndex = -1;
            break;
         }
         classIndex = 5;
         break;
      case 1955913096:
         {
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            if(name.equals(decryptKey("",
                  (char) (34135 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                  "", View.MeasureSpec.getMode(0), "").intern())) {
               int next = callCounter + 85;
               callIndex = next % 128;
               if(next % 2 != 0) {
                  classIndex = 3;
                  break;
               }
               classIndex = 4;
               break;
            }
            classIndex = -1;
            break;
         }
      case 2035065003:
         if(name.equals(decodeLookupString(null, Gravity.getAbsoluteGravity(0, 0) + 127, null,
               "").intern())) {
            classIndex = 15;
            break;
         }
         classIndex = -1;
         break;
      case 2035668095:
         if(name.equals(decryptKey("",
               (char) KeyEvent.keyCodeFromString(""), "", ViewConfiguration.getKeyRepeatDelay() >> 16,
               "").intern())) {
            classIndex = 18;
            break;
         }
         classIndex = -1;
         break;
      case 2110329530:
         if(name.equals(decodeLookupString(null, 127 - (ViewConfiguration.getScrollDefaultDelay() >> 16), null,
               "").intern())) {
            classIndex = 17;
            break;
         }
         classIndex = -1;
         break;
      default:
         classIndex = -1;
         break;
      }
      // Several indexes share a class. Index 4 or 5 gives AdView, and index 12 or 13 gives
      // AudienceNetworkActivity, so two different names resolve to the same class.
      switch(classIndex) {
      case 0:
         return Ad.class;
      case 1:
         return AdAdapter.class;
      case 2:
         return AdError.class;
      case 3:
         return AdListener.class;
      case 4:
      case 5:
         return AdView.class;
      case 6:
         return AdPlacementType.class;
      case 7:
         return DisplayAdController.class;
      case 8:
         return InterstitialAdListener.class;
      case 9:
         return InterstitialAd.class;
      case 10:
         return RewardedVideoAdListener.class;
      case 11:
         return RewardedVideoAd.class;
      case 12:
      case 13:
         return AudienceNetworkActivity.class;
      case 14:
         return DynamicLoaderFactory.class;
      case 15:
         return NativeAdBase.class;
      case 16:
         callIndex = (callCounter + 105) % 128;
         return NativeBannerAd.class;
      case 17:
         return NativeAd.class;
      case 18:
         return NativeAdView.class;
      case 19:
         return NativeAdListener.class;
      case 20:
         return CircularProgressView.class;
      case 21:
         // Returns the nested map type, so scripts can refer to the bridge's own ViewReferenceMap
         // by name.
         return ViewReferenceMap.class;
      case 22:
         // This class is not named here; ReflectionHelper chooses and loads it.
         return ReflectionHelper.loadTargetClass();
      default:
         // Reached for -1 and for any other index with no case, including 123, 71 and 37, which
         // some branches above can assign.
         return null;
      }
   }

   // Decodes a lookup key through the shared string table.
   private static String decodeLookupString(String charSource, int offset, int[] codes, String byteSource) {
      // Any Throwable, including a checked exception from getBytes, is passed to rethrow, which
      // throws it unchanged and unwrapped.
      try {
         byte[] bytes = byteSource != null ? byteSource.getBytes("") : null;
         char[] chars = charSource != null ? charSource.toCharArray() : null;
         String result;
         // This lock also guards ViewReferenceMap.decryptKeyTwo, because both decoders use
         // LookupDecodeState's static length and position as their loop state; without the lock,
         // concurrent calls would corrupt each other's index.
         synchronized(LookupDecodeState.lock) {
            char[] table = decodeTable;
            int shift = decodeOffset;
            // Whichever branch is taken decides which argument must be non-null; the byte path,
            // for example, dereferences bytes and throws NullPointerException if byteSource was
            // null.
            if(useByteInput) {
               char[] decoded = new char[LookupDecodeState.length = bytes.length];
               LookupDecodeState.position = 0;
               while(LookupDecodeState.position < LookupDecodeState.length) {
                  int slot = LookupDecodeState.position;
                  int last = LookupDecodeState.length - 1;
                  int current = LookupDecodeState.position;
                  // Input is read back to front: with 3 bytes, slot 0 takes bytes[2], slot 2 takes
                  // bytes[0], and each reads table[byte + offset] minus shift, so a byte of 5 with
                  // offset 127 reads table[132].
                  decoded[slot] = (char) (table[bytes[last - current] + offset] - shift);
                  LookupDecodeState.position = current + 1;
               }
               return new String(decoded);
            }
            if(useCharInput) {
               char[] decoded = new char[LookupDecodeState.length = chars.length];
               LookupDecodeState.position = 0;
               while(LookupDecodeState.position < LookupDecodeState.length) {
                  int slot = LookupDecodeState.position;
                  int last = LookupDecodeState.length - 1;
                  int current = LookupDecodeState.position;
                  // The char path subtracts the offset from the input unit instead of adding it.
                  decoded[slot] = (char) (table[chars[last - current] - offset] - shift);
                  LookupDecodeState.position = current + 1;
               }
               return new String(decoded);
            }
            // Reached only when both input flags are false; then codes must be non-null.
            char[] decoded = new char[LookupDecodeState.length = codes.length];
            LookupDecodeState.position = 0;
            while(LookupDecodeState.position < LookupDecodeState.length) {
               int slot = LookupDecodeState.position;
               int last = LookupDecodeState.length - 1;
               int current = LookupDecodeState.position;
               decoded[slot] = (char) (table[codes[last - current] - offset] - shift);
               LookupDecodeState.position = current + 1;
            }
            result = new String(decoded);
         }
         return result;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private static String readPlacementId(Ad ad) {
      // Ad.getPlacementId supplies the value.
      callCounter = (callIndex + 43) % 128;
      String placementId = ad.getPlacementId();
      callIndex = (callCounter + 21) % 128;
      return placementId;
   }

   private static void applyBannerListener(AdView view, AdListener listener) {
      int next = callCounter + 109;
      callIndex = next % 128;
      int parity = next % 2;
      // Replaces any listener already set on the banner.
      view.setAdListener(listener);
      if(parity != 0) {
         int trap = 48 / 0;
      }
   }

   // Decrypts a lookup key with a rolling multiply-and-carry cipher.
   private static String decryptKey(String cipherText, char seed, String carryText, int increment, String keyText) {
      // The key and carry texts must each hold at least four characters, because the first round
      // writes index 3 of both arrays; otherwise the method throws ArrayIndexOutOfBoundsException.
      char[] keyChars = keyText != null ? keyText.toCharArray() : null;
      char[] carryChars = carryText != null ? carryText.toCharArray() : null;
      char[] input = cipherText != null ? cipherText.toCharArray() : null;
      // KeyCipherState keeps the loop index and last value in static fields, so the whole
      // decryption runs under its lock.
      synchronized(KeyCipherState.lock) {
         char[] keys = keyChars.clone();
         char[] carries = carryChars.clone();
         // The seed is mixed into the first key slot and the increment into the third carry slot
         // before the first round; round 0 reads exactly these two slots.
         keys[0] = (char) (seed ^ keys[0]);
         carries[2] += (char) increment;
         int length = input.length;
         char[] output = new char[length];
         KeyCipherState.index = 0;
         while(true) {
            int position = KeyCipherState.index;
            if(position >= length) {
               return new String(output);
            }
            // The four slots are used in rotation. Round 0 reads key 0 and carry 2 and writes slot
            // 3; round 1 reads key 1 and carry 3 and writes slot 0, so every round depends on the
            // round before.
            int carryIndex = (position + 2) % 4;
            int nextIndex = (position + 3) % 4;
            int product = keys[position % 4] * 32718;
            char carry = carries[carryIndex];
            // Each round multiplies a key by 32718, adds the carry and reduces modulo 65535; for
            // example, a key of 2 and a carry of 10 give 65446.
            char value = (char) ((product + carry) % 65535);
            KeyCipherState.value = value;
            // The next carry is the integer quotient of the same kind of sum, so overflow above
            // 65535 carries into the following round.
            carries[nextIndex] = (char) ((keys[nextIndex] * 32718 + carry) / 65535);
            keys[nextIndex] = value;
            int current = KeyCipherState.index;
            // Output character i is the round value XOR input character i XOR the three static
            // masks, so the output has the same length as cipherText.
            output[current] = (char) (value ^ input[current] ^ cipherMaskLong ^ cipherMaskInt ^ cipherMaskChar);
            KeyCipherState.index = current + 1;
         }
      }
   }

   /**
    * AdAdapter.getPlacementType supplies the value.
    */
   private static AdPlacementType readPlacementType(AdAdapter adapter) {
      callCounter = (callIndex + 123) % 128;
      AdPlacementType placementType = adapter.getPlacementType();
      int next = callCounter + 33;
      callIndex = next % 128;
      if(next % 2 != 0) {
         throw null;
      }
      return placementType;
   }

   /**
    * Tries three sources in order and returns null only when all three throw.
    */
   @Override
   public final String getSdkVersion() {
      callIndex = (callCounter + 61) % 128;
      String version;
      try {
         // Finds, through the method cache, the static String field on AdSdkVersion and reads it
         // with a null receiver.
         version = (String) ReflectionHolder.getInstance().getMethodCache().findField(AdSdkVersion.class, String.class).get(null);
      } catch (Throwable e) {
         try {
            // On failure the same lookup is made once more, and its result is returned directly
            // without the counter steps below.
            return (String) ReflectionHolder.getInstance().getMethodCache().findField(AdSdkVersion.class, String.class).get(null);
         } catch (Throwable retryError) {
            try {
               // The last source is a static field on the SDK's BuildConfig, named by a decoded
               // key and read through the field cache.
               return ReflectionHolder.getInstance().getFieldCache()
                     .readStaticField(BuildConfig.class,
                     decodeLookupString(null, Color.blue(0) + 127, null,
                     "").intern());
            } catch (Throwable fallbackError) {
               return null;
            }
         }
      }
      int next = callIndex + 85;
      callCounter = next % 128;
      if(next % 2 == 0) {
         int trap = 95 / 0;
      }
      return version;
   }

   /**
    * Wraps the given map in a ViewReferenceMap bound to this bridge and the callback, and returns
    * the wrapper rather than the original map.
    */
   private WeakHashMap<View, WeakReference<Object>> createReferenceMap(WeakHashMap<View, WeakReference<Object>> map, ScriptCallback callback) {
      ViewReferenceMap referenceMap = new ViewReferenceMap(map, callback);
      int next = callCounter + 19;
      callIndex = next % 128;
      if(next % 2 != 0) {
         throw null;
      }
      return referenceMap;
   }

   /**
    * The unchecked cast to T lets a checked Throwable escape without being wrapped; callers write
    * throw rethrow(...) only to satisfy the compiler, since this method never returns.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   /**
    * Reports each entry put into the map to the outer bridge before storing it, and also serves as
    * a Supplier that returns the map itself.
    */
   public class ViewReferenceMap extends WeakHashMap implements Supplier {
      /**
       * These static fields shadow the outer class's fields of the same names, so the methods of
       * this class step and read their own counters, flags, offset and table.
       */
      private static int callIndex;
      private static boolean useByteInput = true;
      private static int callCounter = 1;
      private static int decodeOffset = 169;
      private static boolean useCharInput = true;
      private static char[] decodeTable = {};
      /**
       * The bridge that receives put reports; it is set in the constructor from the enclosing
       * instance.
       */
      private FacebookAdsBridge outer;
      /**
       * The callback sent with every report; it is fixed at construction.
       */
      private ScriptCallback callback;

      public ViewReferenceMap(WeakHashMap<View, WeakReference<Object>> map, ScriptCallback callback) {
         // The map is built from the contents of the given map, through WeakHashMap's map
         // constructor.
         super(map);
         this.outer = FacebookAdsBridge.this;
         this.callback = callback;
      }

      private WeakHashMap<View, WeakReference<Object>> asMap() {
         int next = callCounter + 73;
         callIndex = next % 128;
         if(next % 2 != 0) {
            int trap = 5 / 0;
         }
         return this;
      }

      /**
       * Reporting comes before storage, so trackReference sees each new view and reference before
       * they are in the map; the return value is the reference previously stored for that view, or
       * null.
       */
      private WeakReference<Object> putTracked(View view, WeakReference<Object> reference) {
         callIndex = (callCounter + 13) % 128;
         // Passes this map, the stored callback, a decoded key, the view and the new reference.
         outer.trackReference(this, this.callback,
               decryptKeyTwo(null, 127 - View.MeasureSpec.getMode(0), null,
               "")
               .intern(), view, reference);
         WeakReference previous = (WeakReference) super.put(view, reference);
         int next = callIndex + 35;
         callCounter = next % 128;
         if(next % 2 == 0) {
            throw null;
         }
         return previous;
      }

      /**
       * Works like the outer decodeLookupString but reads this class's table, offset and flags; it
       * takes the same LookupDecodeState lock because it shares that class's static loop state.
       */
      private static String decryptKeyTwo(String charSource, int offset, int[] codes, String byteSource) {
         try {
            byte[] bytes = byteSource != null ? byteSource.getBytes("") : null;
            char[] chars = charSource != null ? charSource.toCharArray() : null;
            String result;
            synchronized(LookupDecodeState.lock) {
               char[] table = ViewReferenceMap.decodeTable;
               int shift = ViewReferenceMap.decodeOffset;
               if(ViewReferenceMap.useByteInput) {
                  char[] decoded = new char[LookupDecodeState.length = bytes.length];
                  LookupDecodeState.position = 0;
                  while(LookupDecodeState.position < LookupDecodeState.length) {
                     int slot = LookupDecodeState.position;
                     int last = LookupDecodeState.length - 1;
                     int current = LookupDecodeState.position;
                     // Reads the input back to front, in the same way as the outer decoder.
                     decoded[slot] = (char) (table[bytes[last - current] + offset] - shift);
                     LookupDecodeState.position = current + 1;
                  }
                  return new String(decoded);
               }
               if(useCharInput) {
                  char[] decoded = new char[LookupDecodeState.length = chars.length];
                  LookupDecodeState.position = 0;
                  while(LookupDecodeState.position < LookupDecodeState.length) {
                     int slot = LookupDecodeState.position;
                     int last = LookupDecodeState.length - 1;
                     int current = LookupDecodeState.position;
                     decoded[slot] = (char) (table[chars[last - current] - offset] - shift);
                     LookupDecodeState.position = current + 1;
                  }
                  return new String(decoded);
               }
               char[] decoded = new char[LookupDecodeState.length = codes.length];
               LookupDecodeState.position = 0;
               while(LookupDecodeState.position < LookupDecodeState.length) {
                  int slot = LookupDecodeState.position;
                  int last = LookupDecodeState.length - 1;
                  int current = LookupDecodeState.position;
                  decoded[slot] = (char) (table[codes[last - current] - offset] - shift);
                  LookupDecodeState.position = current + 1;
               }
               result = new String(decoded);
            }
            return result;
         } catch (Throwable thrown) {
            // Any Throwable is rethrown unchanged through the outer rethrow.
            throw rethrow(thrown);
         }
      }

      @Override
      public final Object get() {
         callCounter = (callIndex + 119) % 128;
         WeakHashMap<View, WeakReference<Object>> map = asMap();
         int next = callIndex + 35;
         callCounter = next % 128;
         if(next % 2 == 0) {
            throw null;
         }
         return map;
      }

      @Override
      public Object put(Object key, Object value) {
         callCounter = (callIndex + 87) % 128;
         // Casts the key to View and the value to WeakReference, so a key or value of another type
         // throws ClassCastException before any report is made.
         WeakReference<Object> reference = putTracked((View) key, (WeakReference) value);
         int next = callIndex + 119;
         callCounter = next % 128;
         if(next % 2 == 0) {
            throw null;
         }
         return reference;
      }
   }
}
