/*
 * Builds one shared Fresco image pipeline configuration with memory and disk cache limits.
 * getImagePipelineConfig builds it through configureCaches on the first call and then returns that
 * same object, so the Context and isShare flag of the first call fix the memory limit for the rest
 * of the process. configureCaches sizes the bitmap memory cache from the heap and picks external
 * or internal cache storage. Under that directory it builds two disk caches, one for regular
 * images and one for small images, each with its own limits for low and very low disk space.
 */
package com.mimevio.xiajuexin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

public class FrescoConfig {
    /**
     * Heap ceiling in bytes, read once at class load; the memory limits below are fractions of it,
     * so a 256 MB heap gives 32 MB for normal use and 64 MB for sharing.
     */
    private final static int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();                                    // 获取程序最大内存
    public final static int MAX_MEMORY_CACHE_SIZE_NORMAL = MAX_HEAP_SIZE / 8;                                           // 最大缓存图片大小  普通
    public final static int MAX_MEMORY_CACHE_SIZE_SHARE = MAX_HEAP_SIZE / 4;                                            // 最大缓存图片大小  分享
    public final static int MAX_DISK_CACHE_SIZE = 50 * ByteConstants.MB;                                                // 最大硬盘缓存容量
    public final static int MAX_DISK_CACHE_LOW_SIZE = 30 * ByteConstants.MB;                                            // 当磁盘空间不足时的最大缓存容量
    public final static int MAX_DISK_CACHE_VERYLOW_SIZE = 10 * ByteConstants.MB;                                        // 当磁盘空间严重不足时的最大缓存容量
    public final static int MAX_SMALL_DISK_LOW_CACHE_SIZE = 10 * ByteConstants.MB;                                      // 小文件默认的磁盘空间不足时的最大容量
    public final static int MAX_SMALL_DISK_VERYLOW_CACHE_SIZE = 5 * ByteConstants.MB;                                   // 小文件默认的磁盘空间严重不足时的最大容量
    private final static String IMAGE_PIPELINE_CACHE_DIR = "fresco_images_normal";                                      // 常规图片的磁盘目录名
    private final static String IMAGE_PIPELINE_SMALL_CACHE_DIR = "fresco_images_small";                                 // 较小图片的磁盘目录名

    /**
     * Holds the built configuration; it stays null until the first getImagePipelineConfig call,
     * and later calls return it unchanged whatever isShare they pass.
     */
    private static ImagePipelineConfig sImagePipelineConfig;
    private FrescoConfig() {
    }

    // 获取ImagePipeline配置
    public static ImagePipelineConfig getImagePipelineConfig(Context context,boolean isShare) {
        if (sImagePipelineConfig == null) {
            sImagePipelineConfig = configureCaches(context,isShare);
        }
        return sImagePipelineConfig;
    }

    // 配置缓存策略
    private static ImagePipelineConfig configureCaches(Context context,boolean isShare) {
        // The same byte limit serves as the total cache size and the eviction queue size, while
        // entry counts and single-image size are left at Integer.MAX_VALUE, so only the byte limit
        // ever restricts the cache.
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(    // 内存缓存中总图片的最大大小,以字节为单位
                isShare?MAX_MEMORY_CACHE_SIZE_SHARE:MAX_MEMORY_CACHE_SIZE_NORMAL,
                                                                  Integer.MAX_VALUE,  // 内存缓存中图片的最大数量
                                                                  isShare?MAX_MEMORY_CACHE_SIZE_SHARE:MAX_MEMORY_CACHE_SIZE_NORMAL,  // 内存缓存中准备清除的总图片的最大大小,以字节为单位
                                                                  Integer.MAX_VALUE,  // 内存缓存中准备清除的总图片的最大数量
                                                                  Integer.MAX_VALUE); // 内存缓存中单个图片的最大大小
        // 设置内存图片缓存MemoryCacheParams的供应者
        com.facebook.common.internal.Supplier<MemoryCacheParams> mSupplierMemoryCacheParams = new
                com.facebook.common.internal.Supplier<MemoryCacheParams>() {
                    @Override
                    public MemoryCacheParams get() {
                        // Hands back the same fixed params object on every call, so the memory
                        // limits never change after configuration.
                        return bitmapCacheParams;
                    }
                };
        // 缓存图片基于文件系统的配置
        File cacheDir = null;
        // External cache is used only when external storage reports MEDIA_MOUNTED; otherwise the
        // app's internal cache directory holds both disk caches.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = context.getExternalCacheDir();
        } else {
            cacheDir = context.getCacheDir();
        }
        // The small-image cache shares the 50 MB normal ceiling with the main cache but drops to
        // 10 MB on low disk space and 5 MB on very low disk space.
        DiskCacheConfig diskSmallCacheConfig = DiskCacheConfig.newBuilder(context)
                                                              .setBaseDirectoryPath(cacheDir)                    // 缓存图片基路径
                                                              .setBaseDirectoryName(IMAGE_PIPELINE_SMALL_CACHE_DIR) // 文件夹名
                                                              .setMaxCacheSize(MAX_DISK_CACHE_SIZE)              // 默认缓存的最大大小
                                                              .setMaxCacheSizeOnLowDiskSpace(MAX_SMALL_DISK_LOW_CACHE_SIZE)   // 缓存的最大大小
                                                              .setMaxCacheSizeOnVeryLowDiskSpace(MAX_SMALL_DISK_VERYLOW_CACHE_SIZE) // 缓存的最大大小
                                                              .build();
        // The main cache drops from 50 MB to 30 MB on low disk space and to 10 MB on very low disk
        // space.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                                                         .setBaseDirectoryPath(cacheDir)                         // 缓存图片基路径
                                                         .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)         // 文件夹名
                                                         .setMaxCacheSize(MAX_DISK_CACHE_SIZE)                   // 默认缓存的最大大小
                                                         .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE) // 缓存的最大大小
                                                         .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE) // 缓存的最大大小
                                                         .build();
        // 缓存图片配置
        ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context)
                                                                       .setDecodeFileDescriptorEnabled(false)           // API<=10使用文件描述符解码图片更加节省内存
                                                                       .setBitmapsConfig(Bitmap.Config.RGB_565)
                                                                       .setDownsampleEnabled(true)                     // true支持本地url和网络url的缩略图，不支持assets和Drawable中的缩略图
                                                                       .setBitmapMemoryCacheParamsSupplier(mSupplierMemoryCacheParams) // Bitmap缓存
                                                                       .setMainDiskCacheConfig(diskCacheConfig)
                                                                       .setSmallImageDiskCacheConfig(diskSmallCacheConfig);
        // RGB_565 stores two bytes per pixel with no alpha, half of ARGB_8888, so a 1000 by 1000
        // image takes about 2 MB instead of 4 MB; downsampling is on and file-descriptor decoding
        // is off.
        return configBuilder.build();
    }

}
