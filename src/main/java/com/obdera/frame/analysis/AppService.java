package com.obdera.frame.analysis;

/**
 * 应用的后台服务，升级检查的结果由UpgradeCallback、UpgradeErrorCallback记入日志
 */
public class AppService {
}
