/*
 * Hands Glide an app module that excludes no other modules and whose request-manager factory
 * builds GlideRequests instead of a plain RequestManager. Glide asks for this factory while
 * setting up its retriever, so every manager later returned by Glide.with, and so by
 * GlideApp.with, is a GlideRequests.
 */
package com.bumptech.glide;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.smart.GlideRequests;

import java.util.Collections;
import java.util.Set;

/**
 * Glide 4.2.0 在初始化时按名字查找本类（Class.forName + newInstance），并用它的工厂创建
 * RequestManager：这里让每个 RequestManager 都是 com.smart.GlideRequests，GlideApp.with 才能返回它。
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    public GeneratedAppGlideModuleImpl() {
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set leaves every other discovered module in use.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode) {
                return new GlideRequests(glide, lifecycle, treeNode);
            }
        };
    }
}
