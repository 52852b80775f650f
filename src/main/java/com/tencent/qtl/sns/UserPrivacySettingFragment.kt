package com.tencent.qtl.sns

import com.tencent.container.page.fragment.FragmentEx

/**
 * A user's privacy settings page. Only the route registration names it: the code holds no uri,
 * layout or path for it, so it carries no route and shows nothing of its own.
 */
class UserPrivacySettingFragment : FragmentEx()
