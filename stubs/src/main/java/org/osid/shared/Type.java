/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.shared;

/** A kind of thing, named by its authority, domain and keyword. */
public abstract class Type {
    private final String authority;
    private final String domain;
    private final String keyword;
    private final String description;

    protected Type(String authority, String domain, String keyword) {
        this(authority, domain, keyword, "");
    }

    protected Type(String authority, String domain, String keyword, String description) {
        this.authority = authority;
        this.domain = domain;
        this.keyword = keyword;
        this.description = description;
    }

    public String getAuthority() {
        return authority;
    }

    public String getDomain() {
        return domain;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getDescription() {
        return description;
    }

    /** Two types are equal when their authority, domain and keyword are. */
    public boolean isEqual(Type type) {
        return type != null
            && java.util.Objects.equals(authority, type.getAuthority())
            && java.util.Objects.equals(domain, type.getDomain())
            && java.util.Objects.equals(keyword, type.getKeyword());
    }

    /** Equal to another Type of the same authority, domain and keyword. */
    public boolean equals(Object o) {
        return o instanceof Type && isEqual((Type) o);
    }

    public int hashCode() {
        return java.util.Objects.hash(authority, domain, keyword);
    }
}
