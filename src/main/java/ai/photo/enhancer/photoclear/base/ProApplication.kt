/*
 * Starts the app process. A handler for uncaught exceptions is installed that knows the main
 * thread. On API 28+, a stale WebView data lock is cleared. Both steps run before the
 * Hilt-generated super.onCreate. Processes other than the package's main process stop after the
 * logging switches are set. The main process then wires ads and consent, file logging, the splash
 * bridge, activity and foreground observers, and Adjust attribution. It also fetches config
 * through a Hilt entry point and connects the install-referrer client. The BrareLorTaskProcessor
 * check, Adjust, config and install-referrer steps each have their own try/catch, so one failure
 * does not stop the later steps.
 */
package ai.photo.enhancer.photoclear.base

import ads.AdsListenerFactory
import ads.AdsManager
import ads.config.AdsConfig
import android.app.ActivityManager
import android.app.Application
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import android.webkit.WebView
import androidx.lifecycle.ProcessLifecycleOwner
import app.analytics.EventLogger
import app.box.ServiceLocator
import app.config6.KeyTables
import app.context.AppContextHolder
import app.core.AdjustIdListener
import app.core.AttributionChangedListener
import app.core.AttributionListener
import app.core.BaseApplication
import app.core.ConsentListener
import app.core.MainThreadExceptionHandler
import app.core.PrefixStripper
import app.data.BrareLorTaskProcessor
import app.media2.ConsentHelper
import app.media2.InstallReferrerListener
import ai.photo.enhancer.photoclear.ActivityTracker
import ai.photo.enhancer.photoclear.SharedInstance
import appconfig.CropSettings
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.android.installreferrer.api.InstallReferrerClient
import cropping.CropTypeProvider
import app.request.decode
import device.BuildChecker
import dagger.hilt.EntryPoints
import app.config5.ConfigProvider
import home.ForegroundStateObserver
import java.io.File
import java.io.RandomAccessFile
import log.LogFileHelper
import log.LogLevelPrinter
import log.LogUtil
import log.Logger
import server.ServerUrlInitializer

class ProApplication : Hilt_ProApplication() {

    override fun onCreate() {

        // The current default handler is read before it is replaced, so it is handed to
        // MainThreadExceptionHandler instead of being lost. This runs first so that exceptions
        // from the rest of startup reach the new handler.
        val mainThread = Looper.getMainLooper().thread
        val defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(MainThreadExceptionHandler(mainThread, defaultHandler))


        // 检查是否存在残留的WebView数据锁，如果存在则删除
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) clearStaleWebViewLock()
        // 调用父类的onCreate方法，开始应用程序的启动过程
        super.onCreate()
        // The value is discarded, so the read is done only for whatever the getter sets up. It
        // happens in every process, before the main-process check.
        SharedInstance.instance


        // These switches are set before the process check, so they also hold in secondary
        // processes.
        LogUtil.appContext = this
        Logger.enabled=false
        LogLevelPrinter.enabled = false

        // 无法获取进程名时按主进程处理
        val isMainProcess = try {
            // A null name counts as the main process. For example, with packageName "a.b" and
            // process "a.b:remote" this is false and onCreate returns.
            getCurrentProcessName()?.let { it == packageName } ?: true
        } catch (e: Exception) {
            e.printStackTrace()
            true
        }
        if (isMainProcess) {
            Logger.logBeta("Running in main process, proceeding with initialization")
        }else{
            Logger.logBeta("Not running in main process, skipping initialization")
            // Secondary processes leave here, so none of the ads, attribution or lifecycle setup
            // below runs in them.
            return
        }

        SharedInstance.instance

        KeyTables.keySelector = INITIAL_FLAG
        val listener = ConsentListener(this)
        AdsManager.getInstance().enabled = true
        var needsServerUrl = false
        try {
            // needsServerUrl becomes true when id is -1 or count is 0. For example, id 5 with
            // count 0 gives allRequirementsMet false and needsServerUrl true. If getRequirements
            // throws, needsServerUrl stays false and ServerUrlInitializer is skipped.
            val allRequirementsMet = BrareLorTaskProcessor.getInstance().getRequirements().id != -1L &&
                BrareLorTaskProcessor.getInstance().getRequirements().count != 0
            needsServerUrl = !allRequirementsMet
        }catch (e:Throwable){
            e.printStackTrace()
        }
        // The ads listener wraps the ConsentListener built above, after AdsManager has already
        // been enabled.
        AdsConfig.adsListener = AdsListenerFactory.create(listener)
        if (needsServerUrl) {
            ServerUrlInitializer.init(this)
        }
        // File logging is switched on only if ConsentHelper reports consent granted at this point
        // in startup.
        LogFileHelper.enabled = ConsentHelper.isConsentGranted(this)
        EventLogger.application = this
        // The Flutter bridge (engine, its channels and their handlers) starts with the app, before
        // the splash sends on it.
        provider.SplashInitializer.init(this)

        // ActivityTracker receives callbacks for activities created from here on.
        // ForegroundStateObserver gets process-wide start and stop events from
        // ProcessLifecycleOwner.
        registerActivityLifecycleCallbacks(ActivityTracker())
        ProcessLifecycleOwner.get().lifecycle.addObserver(ForegroundStateObserver())
        ServiceLocator.baseUrl = ""
        AppContextHolder.register(this)
        CropSettings.type = CropTypeProvider.appType

        try{
            // Adjust is set to the production environment with WARN-level logging. Preinstall
            // tracking reads from the relative file path set below.
            val adjustConfig = AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION)
            adjustConfig.setLogLevel(LogLevel.WARN)
            adjustConfig.enablePreinstallTracking()
            adjustConfig.setPreinstallFilePath("../EngagementFile.xml")
            // The listener is set on the config before initSdk, because initSdk is where the
            // config is handed to the SDK.
            adjustConfig.setOnAttributionChangedListener(AttributionChangedListener())
            Adjust.initSdk(adjustConfig)
            // The advertising id and the current attribution arrive later, through these callback
            // objects.
            Adjust.getAdid(AdjustIdListener(this))
            Adjust.getAttribution(AttributionListener())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // EntryPoints.get needs the Hilt component created by super.onCreate, so this must
            // stay after it. The returned config is discarded.
            EntryPoints.get(this, ConfigProvider::class.java).getConfig2()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try {
            val installReferrerClient =
                InstallReferrerClient
                    .newBuilder(this)
                    .build()
            // The client is passed to its own listener, so the listener can query and close it
            // once the connection result arrives.
            installReferrerClient.startConnection(
                InstallReferrerListener(
                    client = installReferrerClient,
                    application = this
                )
            )
        } catch (e: Exception) {

        }
    }

    /**
     * 方法：`getCurrentProcessName`，用于获取当前运行进程的名称。
     *
     * 此方法考虑了 Android 版本差异，以确保在不同版本上获取进程名称的兼容性。在较新的 API 版本中，
     * 使用 `Application.getProcessName()` 直接获取进程名。在较旧的版本中，则通过 `ActivityManager`
     * 来查询全局的运行进程信息，并从中筛选出当前进程的名称。
     *
     * @return 返回当前进程的名称。如果无法获取，则返回 null。
     */
    fun getCurrentProcessName(): String? {
        // 如果当前 Android API 版本大于或等于 Android 9（API 28），使用 getProcessName 直接获取进程名
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            // Android 9 以下版本，通过 ActivityManager 获取当前进程名称
            val pid = android.os.Process.myPid() // 获取当前进程的 PID
            val manager =
                getSystemService(ACTIVITY_SERVICE) as? ActivityManager // 获取 ActivityManager 实例
            // 遍历所有运行的进程，找到与当前进程 PID 相同的进程，并返回其名称
            manager?.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
        }
    }

    /**
     * 当Android版本不小于9时，进行一些特殊处理：
     * 1. 非主进程时设置WebView的数据目录后缀，以区分应用的不同进程。
     * 2. 检查并清理残留的锁文件，以避免因文件锁导致的无法访问问题。
     *
     * 此方法只处理第一个存在的锁文件：若无法获取其锁，则删除并重新创建该文件。
     */
    private fun clearStaleWebViewLock() {
        try {
            // A HashSet iterates in hash order, not insertion order. So the first existing path
            // chosen below does not depend on the order of the add calls.
            val directories: HashSet<String> = HashSet()
            val dataDirPath = dataDir.absolutePath
            val primaryDir = "fGE2cC53FmIcaQx3".decode("icfX2hSd")
            val secondaryDir = "YWEdcGZoP3MMd1ViEGk1dw==".decode("YBNm9Hoz")
            val lockFile = "fHcjYgdpFnc1ZAh0LS5cb1Jr".decode("wWg0I3uJ")
            // This is an API 28 call, and onCreate only calls this method on P or later.
            val processName = Application.getProcessName()
            val isSecondaryProcess = TextUtils.equals(packageName, processName).not()

            if (isSecondaryProcess) {
                val workDir = PrefixStripper.stripPrefix(packageName, processName)
                // WebView.setDataDirectorySuffix must run before any WebView is used in the
                // process. If it runs too late, it throws IllegalStateException, which the outer
                // catch absorbs.
                WebView.setDataDirectorySuffix(workDir)
                val workDirSuffix = "Xw=="
                    .decode("1tJvptm8") + workDir
                directories.add("$dataDirPath$primaryDir$workDirSuffix$lockFile")
                // The alternate data directory is a candidate only when BuildChecker.isAndroid5()
                // is true.
                if (BuildChecker.isAndroid5()) directories.add("$dataDirPath$secondaryDir$workDirSuffix$lockFile")
            } else {
                val dataDirSuffix = "Xw=="
                    .decode("7E4MraEo") + processName
                directories.add("$dataDirPath$primaryDir$lockFile")
                // The main process checks both the unsuffixed lock path and one suffixed with its
                // process name.
                directories.add("$dataDirPath$primaryDir$dataDirSuffix$lockFile")
                if (BuildChecker.isAndroid5()) directories.add("$dataDirPath$secondaryDir$lockFile")
                if (BuildChecker.isAndroid5()) directories.add("$dataDirPath$secondaryDir$dataDirSuffix$lockFile")
            }
            // Only one file is examined: the first candidate in set order that exists.
            val staleLockFile = directories.map { File(it) }.firstOrNull { it.exists() }


            staleLockFile?.let {
                try {
                    val mode = "IXc="
                        .decode("fQMIuaAT")
                    RandomAccessFile(it, mode).use { raf ->
                        val lock = raf.channel.tryLock()
                        if (lock != null) {
                            lock.close()
                        } else {
                            val _r = it.delete()
                            try {
                                if (_r && !it.exists()) it.createNewFile()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } catch (e: Exception) {
                    // If opening or locking throws, the file gets the same delete-then-recreate
                    // treatment, provided it still exists.
                    e.printStackTrace()
                    if (it.exists()) {
                        val _r = it.delete()
                        try {
                            if (_r && !it.exists()) it.createNewFile()
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        //钥匙选择器
        const val INITIAL_FLAG = 0;
    }
}
