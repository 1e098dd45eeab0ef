/*
 * Edits a tab layout held as a list of entries, each either a single tab key or a group (hasNoTab)
 * holding member keys under an id. Keys are built-in names or "ext:<extension>:<tab>" strings for
 * extension tabs. The edit functions never change their input list; each returns a new list, or
 * null when the edit is refused.
 */
package app.call

import com.sybenix.app.data.ExtensionTabDef
import com.sybenix.app.data.InstalledExtension
import com.sybenix.app.data.TabItem
import java.util.Collections

object TabLayouts {

    val DEFAULT_TAB_KEYS = listOf("rules", "chats", "feed", "profile")
    val DEFAULT_TABS = DEFAULT_TAB_KEYS.map { TabItem(it) }
    val LABEL_STYLES = listOf("icons", "names", "both")

    fun extensionTabKey(ext: String, key: String) = "ext:$ext:$key"

    /**
     * The extension part cannot hold a colon but the tab part can, so "ext:a:b:c" parses to ("a",
     * "b:c"); any key not in this form gives null.
     */
    fun parseExtensionKey(k: String): Pair<String, String>? {
        val m = Regex("""^ext:([^:]+):(.+)$""").find(k) ?: return null
        return Pair(m.groupValues[1], m.groupValues[2])
    }

    /**
     * Gives null when the key is malformed, the extension is not installed or it has no such tab;
     * whether the extension is enabled is not checked.
     */
    fun findExtensionTab(k: String, extensions: List<InstalledExtension>?): ExtensionTabDef? {
        val (extId, tabId) = parseExtensionKey(k) ?: return null
        return (extensions ?: emptyList())
            .find { it.id == extId }
            ?.tabs?.find { it.key == tabId }
    }

    fun groupIdFromPage(page: String): String? =
        if (page.startsWith("group:")) page.substring("group:".length) else null

    /**
     * A page without the "group:" prefix is returned unchanged. For a group page, the remembered
     * member is used only if the group still holds it, else the first member: chosen["g1"] =
     * "feed" with g1 holding only "chats" gives "chats". A missing or empty group gives null.
     */
    fun resolvePage(layout: ArrayList<TabItem>, page: String, chosen: Map<String, String>): String? {
        val groupId = groupIdFromPage(page) ?: return page
        val group = layout.find { it.hasNoTab && it.id == groupId } ?: return null
        val rememberedMember = chosen[groupId]
        return if (rememberedMember != null && group.tabs.contains(rememberedMember)) rememberedMember
        else group.tabs.firstOrNull()
    }

    /**
     * The four default keys always come first, then each enabled extension's tabs in list order.
     */
    fun extensionTabs(extensions: List<InstalledExtension>?): ArrayList<String> {
        val enabled = (extensions ?: emptyList()).filter { it.enabled }
            .flatMap { ext -> ext.tabs.map { extensionTabKey(ext.id, it.key) } }
        return ArrayList(DEFAULT_TAB_KEYS + enabled)
    }

    /**
     * Single tabs with a hidden key are dropped and group members are pruned the same way, but a
     * group is kept even if it ends up empty. A null saved layout starts from the defaults.
     */
    fun filterLayout(saved: List<TabItem>?, visibleKeys: ArrayList<String>): ArrayList<TabItem> {
        val visible = visibleKeys.toSet()
        val raw = (saved ?: DEFAULT_TABS).mapNotNull { s ->
            if (s.hasNoTab) {
                val groupTabs = s.tabs.filter { it in visible }
                s.copy(tabs = ArrayList(groupTabs))
            } else {
                val key = s.tab
                if (key in visible) TabItem(key) else null
            }
        }
        val kept = ArrayList(raw)
        // Appending "profile" whenever it was filtered out or never present means every result
        // contains it.
        if (findTabIndex("profile", kept) == null) kept += TabItem("profile")
        return kept
    }

    /**
     * A key already anywhere in the layout is refused. With a group id, the key is appended to
     * that group with no size limit, or null if the group is missing; without one, a top-level
     * entry is added only while fewer than five exist.
     */
    fun addTab(key: String, groupId: String?, layout: List<TabItem>): ArrayList<TabItem>? {
        if (findTabIndex(key, layout) != null) return null
        if (groupId != null) {
            val group = layout.find { it.hasNoTab && it.id == groupId } ?: return null
            return ArrayList(layout.map { s -> if (s === group) group.copy(tabs = ArrayList(group.tabs + key)) else s })
        }
        if (layout.size >= 5) return null
        return ArrayList(layout + TabItem(key))
    }

    fun removePageFromLayout(key: String, layout: List<TabItem>): ArrayList<TabItem>? {
        // "profile" can never be removed, which keeps it present in every layout that filterLayout
        // built.
        if (key == "profile") return null
        if (findTabIndex(key, layout) == null) return null

        val next = ArrayList<TabItem>()
        for (s in layout) {
            when {
                // Groups drop the key from their members but stay in the layout even when emptied.
                s.hasNoTab -> next += s.copy(tabs = ArrayList(s.tabs - key))
                s.tab != key -> next += s
            }
        }
        return next
    }

    /**
     * Folds a top-level tab into the group right before it as its last member: "feed" in
     * [g(chats), feed, profile] gives [g(chats, feed), profile].
     */
    fun ungroupTab(key: String, layout: List<TabItem>): ArrayList<TabItem>? {
        val idx = layout.indexOfFirst { !it.hasNoTab && it.tab == key }
        // Covers both a key not found as a top-level tab (-1) and one in first place (0), which
        // has no previous entry.
        if (idx < 1) return null
        val prev = layout[idx - 1]
        if (!prev.hasNoTab) return null
        return ArrayList(
            layout.subList(0, idx - 1)
                    + prev.copy(tabs = ArrayList(prev.tabs + key))
                    + layout.subList(idx + 1, layout.size)
        )
    }

    /**
     * Takes a group member out into its own top-level entry right after the group: "chats" in
     * [g(chats, feed), profile] gives [g(feed), chats, profile]. Null if the key is absent or
     * already top-level, or if five entries already exist.
     */
    fun groupTab(key: String, layout: List<TabItem>): ArrayList<TabItem>? {
        val location = findTabIndex(key, layout) ?: return null
        if (location.group == null || layout.size >= 5) return null
        val existingGroup = layout[location.index]
        return ArrayList(
            layout.subList(0, location.index)
                    + existingGroup.copy(tabs = ArrayList(existingGroup.tabs - key))
                    + TabItem(key)
                    + layout.subList(location.index + 1, layout.size)
        )
    }

    /**
     * The first entry holding the key wins; the group id is set only when the key is a group
     * member.
     */
    fun findTabIndex(key: String, layout: List<TabItem>): Place? {
        for ((i, s) in layout.withIndex()) {
            if (if (s.hasNoTab) s.tabs.contains(key) else s.tab == key) {
                return Place(i, if (s.hasNoTab) s.id else null)
            }
        }
        return null
    }

    /**
     * A top-level entry, matched by tab key or by group id when it has no tab, is swapped with the
     * entry dir places away: "feed" with -1 in [chats, feed, profile] gives [feed, chats,
     * profile]. Otherwise a group member is swapped within its group. Targets out of range give
     * null.
     */
    fun moveTab(dir: Int, key: String, layout: List<TabItem>): ArrayList<TabItem>? {
        val ri = layout.indexOfFirst { (it.tab ?: it.id) == key }
        if (ri >= 0) {
            val target = ri + dir
            if (target < 0 || target >= layout.size) return null
            return ArrayList(layout).also { Collections.swap(it, ri, target) }
        }
        val location = findTabIndex(key, layout) ?: return null
        location.group ?: return null
        val group = layout[location.index]
        val memberIndex = group.tabs.indexOf(key)
        val target = memberIndex + dir
        val newTabs = if (target < 0 || target >= group.tabs.size) null
        else ArrayList(group.tabs).also { Collections.swap(it, memberIndex, target) }
        newTabs ?: return null
        return ArrayList(layout.mapIndexed { i, s -> if (i == location.index) group.copy(tabs = newTabs) else s })
    }
}
