/*
 * Gives each listed ad type an invoke operator that ignores its receiver and returns that type's
 * shared object. The two IAP types defer to their own getInstance, and NativeAdManager to its
 * INSTANCE holder. Every other type goes through single, which fills the class's instance field on
 * first use.
 */
package provider

import ad.manager.NativeAdManager
import app.ads3.IapFullAAd
import app.ads3.IapFullNatureAd
import app.ads3.LanguageNativeAd
import app.ads3.MainBottomNativeBannerAd
import app.ads3.NewWelcomeNativeAAd
import app.ads3.NewWelcomeNativeBAd
import app.ads3.ResultExitNativeAd
import app.ads3.ResultFullAd
import app.ads3.ShareFullAd
import app.ads3.ShareFullNatureAd
import app.ads3.ShareNativeAd
import app.ads3.SplashFullNatureAd
import app.ads3.SplashFullTestBAd

/*
 * The selectors here write `X.instance()`: the ad singletons keep a nullable `instance` field, so
 * invoking it returns the shared object, created on first use under the class's lock.
 */
private inline fun <T : Any> single(lock: Any, get: () -> T?, make: () -> T, set: (T) -> Unit): T =
    get() ?: synchronized(lock) { get() ?: make().also(set) }

/**
 * The receiver is nullable and never read, so even a null reference of the type yields the shared
 * object.
 */
internal operator fun IapFullAAd?.invoke(): IapFullAAd = IapFullAAd.getInstance()
internal operator fun IapFullNatureAd?.invoke(): IapFullNatureAd = IapFullNatureAd.getInstance()
/**
 * NativeAdManager's shared object is read from its INSTANCE holder's instance property and is not
 * created here.
 */
internal operator fun NativeAdManager?.invoke(): NativeAdManager = NativeAdManager.INSTANCE.instance
/**
 * The first read runs without the lock. Only when it is null does single lock on the object that
 * LanguageNativeAd's name denotes, read again and, if still null, build one with the constructor
 * reference and store it. So two threads racing on first use end up with the same object.
 */
internal operator fun LanguageNativeAd?.invoke(): LanguageNativeAd = single(LanguageNativeAd, { LanguageNativeAd.instance }, ::LanguageNativeAd) { LanguageNativeAd.instance = it }
internal operator fun MainBottomNativeBannerAd?.invoke(): MainBottomNativeBannerAd = single(MainBottomNativeBannerAd, { MainBottomNativeBannerAd.instance }, ::MainBottomNativeBannerAd) { MainBottomNativeBannerAd.instance = it }
internal operator fun NewWelcomeNativeAAd?.invoke(): NewWelcomeNativeAAd = single(NewWelcomeNativeAAd, { NewWelcomeNativeAAd.instance }, ::NewWelcomeNativeAAd) { NewWelcomeNativeAAd.instance = it }
internal operator fun NewWelcomeNativeBAd?.invoke(): NewWelcomeNativeBAd = single(NewWelcomeNativeBAd, { NewWelcomeNativeBAd.instance }, ::NewWelcomeNativeBAd) { NewWelcomeNativeBAd.instance = it }
internal operator fun ResultExitNativeAd?.invoke(): ResultExitNativeAd = single(ResultExitNativeAd, { ResultExitNativeAd.instance }, ::ResultExitNativeAd) { ResultExitNativeAd.instance = it }
internal operator fun ResultFullAd?.invoke(): ResultFullAd = single(ResultFullAd, { ResultFullAd.instance }, ::ResultFullAd) { ResultFullAd.instance = it }
internal operator fun ShareFullAd?.invoke(): ShareFullAd = single(ShareFullAd, { ShareFullAd.instance }, ::ShareFullAd) { ShareFullAd.instance = it }
internal operator fun ShareFullNatureAd?.invoke(): ShareFullNatureAd = single(ShareFullNatureAd, { ShareFullNatureAd.instance }, ::ShareFullNatureAd) { ShareFullNatureAd.instance = it }
internal operator fun ShareNativeAd?.invoke(): ShareNativeAd = single(ShareNativeAd, { ShareNativeAd.instance }, ::ShareNativeAd) { ShareNativeAd.instance = it }
internal operator fun SplashFullNatureAd?.invoke(): SplashFullNatureAd = single(SplashFullNatureAd, { SplashFullNatureAd.instance }, ::SplashFullNatureAd) { SplashFullNatureAd.instance = it }
/**
 * Once the field is set, get() answers before make, so later calls return the stored object
 * without taking the lock.
 */
internal operator fun SplashFullTestBAd?.invoke(): SplashFullTestBAd = single(SplashFullTestBAd, { SplashFullTestBAd.instance }, ::SplashFullTestBAd) { SplashFullTestBAd.instance = it }
