/*
 * One predicate deciding whether a URL string is allowed.
 */
package web

interface UrlFilter {
    fun isAllowedUrl(url: String): Boolean
}
