package edu.mit.osidimpl.hierarchy;

import java.io.Serializable;
import java.util.Objects;

/** 
 *  The authority, domain and keyword that together identify a type,
 *  used to describe nodes and nodeTypes.
 */
public class TypeKey
    implements Serializable {
    private String mAuthority;
    private String mDomain;
    private String mKeyword;
    TypeKey () {
        mAuthority = "";
        mDomain = "";
        mKeyword = "";
    }
    public TypeKey (String authority, String domain, String keyword) {
        mAuthority = authority;
        mDomain = domain;
        mKeyword = keyword;
    }
    public String getAuthority () {
        return mAuthority;
    }
    private void setAuthority (String authority) {
        mAuthority = authority;
    }
    public String getDomain () {
        return mDomain;
    }
    private void setDomain (String domain) {
        mDomain = domain;
    }
    public String getKeyword () {
        return mKeyword;
    }
    private void setKeyword (String keyword) {
        mKeyword = keyword;
    }

    /**
     * Returns true if this instance represents the same
     * Type as the argument
     * @param obj   Compare to this object
     * @return true if the objects represent the same TypeKey, otherwise false
     */
    public boolean equals(Object obj) {
        boolean retval = false;
        if (!(obj instanceof TypeKey)){
            return false;
        }
        
        TypeKey other = (TypeKey)obj;
        
        if (Objects.equals(this.getAuthority(), other.getAuthority())
            && Objects.equals(this.getDomain(), other.getDomain())
            && Objects.equals(this.getKeyword(), other.getKeyword())) {
            retval = true;
        }
        return retval;
    }

    /**
     * Returns the hash code for this object.
     * Exception if authority, domain or keyword is NULL
     * @return hash code for this object
     */
    public int hashCode() {
        int h1 = this.getDomain().hashCode();
        int h2 = this.getAuthority().hashCode();
        int h3 = this.getKeyword().hashCode();
        return 117 * h1 + 29 * h2 + h3;
    }
    /**
     * Formats this TypeKey as authority::domain::keyword
     *
     * @return String representation of this TypeKey
     */
    public String toString() {
        return new StringBuffer()
                .append(this.getAuthority()).append("::")
                .append(this.getDomain()).append("::")
                .append(this.getKeyword()).toString();
    }
}
