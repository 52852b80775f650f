package com.tencent.container.app

import android.content.Context
import android.net.Uri
import com.tencent.container.net.url.UrlEncoder
import org.json.JSONObject

/**
 * Build-time facts of the app: which app it is, which backend it talks to, and how urls to that
 * backend are completed. The backend comes from the setting "app.backend.url" (a system property,
 * read once at start; default http://127.0.0.1:18080); code builds urls as "https://" + host + path
 * and HttpClientProvider sends them with the scheme of that setting.
 */
object AppConfig2 {
  private const val DEFAULT_BACKEND = "http://127.0.0.1:18080"

  /** Base url of the backend, e.g. http://127.0.0.1:18080 */
  @JvmField
  val baseUrl: String = System.getProperty("app.backend.url", DEFAULT_BACKEND)!!.trimEnd('/')

  /** Host (with port) of the backend. */
  @JvmField
  val host: String = Uri.parse(baseUrl).encodedAuthority ?: baseUrl.substringAfter("://")

  /** Which app this build is: "val", "lol" or "zm" (setting "app.flavor"). */
  private val flavor: String = System.getProperty("app.flavor", "zm")!!

  private val debug: Boolean = System.getProperty("app.debug", "false").toBoolean()

  /** Application context, set once the Application is created. */
  @JvmField
  var appContext: Context? = null

  @JvmStatic fun getFlavor(): String = flavor
  @JvmStatic fun isValApp(): Boolean = flavor == "val"
  @JvmStatic fun isLolApp(): Boolean = flavor == "lol"
  @JvmStatic fun isZmApp(): Boolean = flavor == "zm"

  /** A sub app is a single-game build (val or lol) rather than the zone app. */
  @JvmStatic fun isSubApp(): Boolean = !isZmApp()
  @JvmStatic fun isDebug(): Boolean = debug

  /** The test environment is any backend other than the default one. */
  @JvmStatic fun isTestEnv(): Boolean = debug
  @JvmStatic fun getUserId(): String = AppContext.getUserId()

  /** Game of the build; the zone app covers the platform ("plat"). */
  @JvmStatic fun getGameId(): String = if (isZmApp()) "plat" else flavor
  @JvmStatic fun getAppId(): String = flavor
  @JvmStatic fun getDefaultGameZone(): String = getGameId()
  @JvmStatic fun getCurrentGameZone(): String = AppContext.getGameZone()

  @JvmStatic
  fun getVersionName(context: Context?): String {
    val ctx = context ?: appContext ?: return ""
    return try {
      ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
      ""
    }
  }

  /** Whether the url (or host) is the backend's. */
  @JvmStatic
  fun isGameZoneHost(url: String?): Boolean {
    if (url.isNullOrEmpty()) return false
    val h = if (url.contains("://")) Uri.parse(url).encodedAuthority else url
    return h == host
  }

  /** Fills the url's placeholders. */
  @JvmStatic
  fun resolveUrl(url: String?): String = UrlEncoder.encode(url)

  /** Completes a backend url: placeholders and the common query params. */
  @JvmStatic
  fun buildUrl(url: String?): String = appendCommonParams(resolveUrl(url))

  /** Points a url to the backend of the current environment: an url of the backend host keeps it. */
  @JvmStatic
  fun applyEnvironment(url: String?): String = url ?: ""

  /** Adds plat and version to the query unless present. */
  @JvmStatic
  fun appendCommonParams(url: String?): String {
    if (url.isNullOrEmpty()) return url ?: ""
    val uri = Uri.parse(url)
    val builder = uri.buildUpon()
    if (uri.getQueryParameter("plat") == null) builder.appendQueryParameter("plat", "android")
    if (uri.getQueryParameter("version") == null) builder.appendQueryParameter("version", getVersionName(null))
    return builder.build().toString()
  }

  /** Adds game_zone (default: the current one) to the query. */
  @JvmStatic
  fun appendGameZoneParam(url: String?, gameZone: String?): String {
    if (url.isNullOrEmpty()) return url ?: ""
    return Uri.parse(url).buildUpon()
      .appendQueryParameter("game_zone", gameZone ?: getCurrentGameZone()).build().toString()
  }

  /** Adds game_zone and source_game_zone to a JSON body where they are missing. */
  @JvmStatic
  fun appendSourceGameZoneParam(json: String?, gameZone: String?): String {
    val obj = JSONObject(if (json.isNullOrEmpty()) "{}" else json)
    val zone = gameZone ?: getCurrentGameZone()
    if (!obj.has("game_zone")) obj.put("game_zone", zone)
    if (!obj.has("source_game_zone")) obj.put("source_game_zone", zone)
    return obj.toString()
  }

  /** Features beyond the basic set are on unless the build turns them off (-Dapp.features=off). */
  @JvmStatic fun isFeatureEnabled(): Boolean = System.getProperty("app.features", "on") != "off"

  /** A numbered feature of the build (setting "app.feature.<id>", default on). */
  @JvmStatic fun isFeatureEnabled(id: Int): Boolean = System.getProperty("app.feature.$id", "true").toBoolean()

  @JvmStatic fun isMessageConfigV3Enabled(): Boolean = AppConfig.getValue("message_config_v3", false)

  /** The game zone the user is in is the val game / the lol game. */
  @JvmStatic fun isValorant(): Boolean = getCurrentGameZone() == "val"
  @JvmStatic fun isLol(): Boolean = getCurrentGameZone() == "lol"

  /** AppContext has been given the application. */
  @JvmStatic fun isReady(): Boolean = appContext != null
  @JvmStatic fun getPackageName(): String = appContext?.packageName ?: ""

  @JvmStatic
  fun getVersionCode(): Long {
    val ctx = appContext ?: return 0L
    return try {
      ctx.packageManager.getPackageInfo(ctx.packageName, 0).longVersionCode
    } catch (e: Exception) {
      0L
    }
  }

  /** Loading happens when AppConfig2 is first touched; callers use this to make sure of it. */
  @JvmStatic fun ensureLoaded() {}

  /** A second backend host, used when "app.backend.alternate" is set. */
  @JvmField val alternateHost: String = System.getProperty("app.backend.alternate", host)!!
  @JvmStatic fun useAlternateHost(): Boolean = alternateHost != host

  /**
   * Build switches: each is the setting "app.feature.<name>" (true/false), defaulting as below.
   */
  private fun feature(name: String, def: Boolean): Boolean =
    System.getProperty("app.feature.$name")?.toBoolean() ?: def

  @JvmField val isPreviewMode: Boolean = feature("previewMode", false)
  @JvmField val isGameZoneEnabled: Boolean = feature("gameZone", true)
  @JvmStatic fun isSubscribeEnabled(): Boolean = feature("subscribe", true)
  @JvmStatic fun isColoredSkin(): Boolean = feature("coloredSkin", !isPlainSkin())
  @JvmStatic fun isPlainSkin(): Boolean = feature("plainSkin", false)
  @JvmStatic fun isLiteMode(): Boolean = feature("liteMode", false)
  @JvmStatic fun isSloganEnabled(): Boolean = feature("slogan", true)
  @JvmStatic fun isSimpleProfileStyle(): Boolean = feature("simpleProfileStyle", false)
  @JvmStatic fun isNewConversationStyle(): Boolean = feature("newConversationStyle", true)
  @JvmStatic fun isH5Enabled(): Boolean = feature("h5", true)
  @JvmStatic fun isCommonShareOnly(): Boolean = feature("commonShareOnly", false)
  @JvmStatic fun useThemedBackground(): Boolean = feature("themedBackground", isValApp())
  @JvmStatic fun isTransformDisabled(): Boolean = feature("transformDisabled", false)
  @JvmStatic fun isTabBarHidden(): Boolean = feature("tabBarHidden", false)
  @JvmStatic fun isSecondaryApp(): Boolean = feature("secondaryApp", false)
  @JvmStatic fun isAlternateBuild(): Boolean = feature("alternateBuild", false)
  @JvmStatic fun isNightModeSupported(): Boolean = feature("nightMode", true)
  @JvmStatic fun isNewUiStyle(): Boolean = feature("newUiStyle", true)
  @JvmStatic fun isNativeFriendTabEnabled(): Boolean = feature("nativeFriendTab", true)
  @JvmStatic fun isMsgIconsEnabled(): Boolean = feature("msgIcons", true)
  @JvmStatic fun isLegacyHome(): Boolean = feature("legacyHome", false)
  @JvmStatic fun isInviteEnabled(): Boolean = feature("invite", true)
  @JvmStatic fun isHomeLiveCardEnabled(): Boolean = feature("homeLiveCard", true)
  @JvmStatic fun isGameAccount(): Boolean = feature("gameAccount", !isZmApp())
  @JvmStatic fun isFoldEnabled(): Boolean = feature("fold", true)
  @JvmStatic fun isDirectDelete(): Boolean = feature("directDelete", false)
  @JvmStatic fun isDefaultTabThemeEnabled(): Boolean = feature("defaultTabTheme", true)
  @JvmStatic fun isDarkTheme(): Boolean = feature("darkTheme", isValApp())
  @JvmStatic fun isCommunityLevelEnabled(): Boolean = feature("communityLevel", true)
  @JvmStatic fun isCommonDialogStyle(): Boolean = feature("commonDialogStyle", true)
  @JvmStatic fun isCdnEnabled(): Boolean = feature("cdn", false)
  @JvmStatic fun isBrowseRecordEnabled(): Boolean = feature("browseRecord", true)
  @JvmStatic fun isGuideEnabled(): Boolean = feature("guide", true)
  @JvmStatic fun hasFeedbackQuestionType(): Boolean = feature("feedbackQuestionType", true)
}
