/*
 * Holds a node type as a TypeKey plus a description, with a private id and a save timestamp kept
 * alongside. Equality and hashing go only by the key, so two instances with the same authority,
 * domain and keyword match in sets even when their descriptions differ.
 */
package edu.mit.osidimpl.hierarchy;

import java.sql.Timestamp;

/**
 * Persists a nodeType
 */
public class PersistentNodeType {
    private TypeKey mKey;
    private String mDescription;
    private Timestamp mSaved;
    private Long mPrivateId;

    PersistentNodeType() {
    }

    PersistentNodeType(String auth, String domain, String keyword, String desc) {
        mKey = new TypeKey(auth,
                           domain,
                           keyword);
        mDescription = desc;
    }
    PersistentNodeType(TypeKey tk, String desc) {
        mKey = tk;
        mDescription = desc;
    }

    String getAuthority() {
        return mKey.getAuthority();
    }
    String getDomain() {
        return mKey.getDomain();
    }
    String getKeyword() {
        return mKey.getKeyword();
    }
    TypeKey getTypeKey() {
        return mKey;
    }
    void setTypeKey(TypeKey typeKey) {
        mKey = typeKey;
    }

    String getDescription() {
        return mDescription;
    }
    void setDescription(String description) {
        mDescription = description;
    }

    Long getPrivateId() {
        return mPrivateId;
    }
    private void setPrivateId(Long privateId) {
        mPrivateId = privateId;
    }

    Timestamp getSaved() {
        return mSaved;
    }
    void setSaved(Timestamp saved) {
        mSaved = saved;
    }

    /**
     * A failed cast means o is not a PersistentNodeType, so the result is false; a null o casts
     * without error and is caught by the null check instead.
     */
    public boolean equals(Object o) {
        PersistentNodeType ot;
        try {
            ot = (PersistentNodeType) o;
        } catch  (Throwable t) {
            return false;
        }
        return null != ot && mKey.equals(ot.mKey);
        
    }

    /**
     * Hashes only the key, matching equals; TypeKey.hashCode needs all three key parts to be
     * non-null.
     */
    public int hashCode() {
        return mKey.hashCode();
    }
}
