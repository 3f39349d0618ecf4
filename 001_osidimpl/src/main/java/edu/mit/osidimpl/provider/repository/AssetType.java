package edu.mit.osidimpl.provider.repository;

import org.osid.shared.Type;

/**
 * The Type of the provider assets of the provider repository. Their sidecar reads
 * ".asset_type=mit.edu/asset/provider".
 */
public class AssetType extends Type {

    public AssetType() {
        super("mit.edu", "asset", "provider", "An OSID provider");
    }
}
