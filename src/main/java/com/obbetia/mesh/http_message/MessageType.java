/*
 * Plain int codes naming each request and its reply. Every value in this class is distinct, so the
 * constants can serve together as switch case labels. No single rule links a request to its reply:
 * some pairs put the reply one above, others one below. Use the named constant rather than adding
 * or subtracting 1.
 */
package com.obbetia.mesh.http_message;

public class MessageType {

    /**
     * From here through MessageMeshModifyRes, each reply is its request plus one, as with
     * MessageLoginReq 3 and MessageLoginRes 4.
     */
    public static final int MessageRegisterReq = 1; //注册请求
    public static final int MessageRegisterRes = 2; //注册返回

    public static final int MessageLoginReq = 3;    //登录请求
    public static final int MessageLoginRes = 4;    //登录返回

    public static final int MessageBindReq = 5; //绑定请求
    public static final int MessageBindRes = 6; //绑定返回
    public static final int MessageUNBindReq = 7;   //解绑请求
    public static final int MessageUNBindRes = 8;   //解绑返回

    public static final int MessageLogoutReq = 9;   //登出请求
    public static final int MessageLogoutRes = 10;  //登出返回

    public static final int MessageAdminPasswordChangeReq = 11; //管理员密码修改请求
    public static final int MessageAdminPasswordChangeRes = 12; //管理员密码修改返回

    /**
     * The pairs from 13 to 18 keep the plus-one layout. No constant in this class takes 19, so the
     * next pair starts at 20.
     */
    public static final int MessageGetCodeReq = 13;
    public static final int MessageGetCodeRes = 14;

    public static final int MessageGetMessageCodeReq = 15;
    public static final int MessageGetMessageCodeRes = 16;

    public static final int MessageFindPasswordReq = 17;
    public static final int MessageFindPasswordRes = 18;

    /**
     * From 20 on, requests take even values instead of odd ones, with the reply still one above,
     * as in 20 and 21, up to 56 and 57.
     */
    public static final int MessageMeshTopInfoReq = 20;
    public static final int MessageMeshTopInfoRes = 21;

    public static final int MessageDiscoveryReq = 22;   //路由发现请求
    public static final int MessageDiscoveryRes = 23;   //路由发现返回
    public static final int MessageRestartReq = 24;   //重启请求
    public static final int MessageRestartRes = 25;   //重启返回
    public static final int MessageGetLanInfoReq = 26;   //获取路由器局域网信息请求
    public static final int MessageGetLanInfoRes = 27;   //获取路由器局域网信息返回
    public static final int MessageCheckSpeedReq = 28;     //测速请求
    public static final int MessageCheckSpeedRes = 29;     //测速返回
    public static final int MessageUpgradeReq = 30;     //固件升级请求
    public static final int MessageUpgradeRes = 31;     //固件升级返回
    public static final int MessageRestoreReq= 32;     //恢复出厂设置请求
    public static final int MessageRestoreRes = 33;     //恢复出厂设置返回
    public static final int MessageGetWifiInfoReq = 34; //获取无线网络信息请求
    public static final int MessageGetWifiInfoRes = 35; //获取无线网络信息返回
    public static final int MessageGetNetworkInfoReq = 36;     //获取上网方式信息请求
    public static final int MessageGetNetworkInfoRes = 37;     //获取上网方式信息返回
    public static final int MessageSetDialReq = 38;   //配置宽带账号请求
    public static final int MessageSetDialRes = 39;   //配置宽带账号返回
    public static final int MessageSetWifiReq = 40;     //设置无线网络请求
    public static final int MessageSetWifiRes = 41;     //设置无线网络返回
    public static final int MessageSetStaticIPReq = 42;     //设置静态IP请求
    public static final int MessageSetStaticIPRes = 43;     //设置静态IP返回
    public static final int MessageSetDynamicIPReq = 44;     //设置自动获取IP请求
    public static final int MessageSetDynamicIPRes = 45;     //设置自动获取IP返回
    public static final int MessageSetLanConfigReq = 46;     //设置局域网参数请求
    public static final int MessageSetLanConfigRes = 47;     //设置局域网参数返回
    public static final int MessageListUserReq = 48;     //获取路由对应用户信息列表请求
    public static final int MessageListUserRes = 49;     //获取路由对应用户信息列表返回
    public static final int MessageTerminalListReq = 50;     //查看对应mesh网络下的用户终端列表请求
    public static final int MessageTerminalListRes = 51;     //查看对应mesh网络下的用户终端列表返回
    public static final int MessageTerminalControlReq = 52;     //设置终端网络权限请求
    public static final int MessageTerminalControlRes = 53;     //设置终端网络权限返回
    public static final int MessageMeshInfoReq = 54;     //获取路由器在mesh网络中的信息请求
    public static final int MessageMeshInfoRes = 55;     //获取路由器在mesh网络中的信息返回
    public static final int MessageMeshModifyReq = 56;     //更改mesh网络名称和密码请求
    public static final int MessageMeshModifyRes = 57;     //更改mesh网络名称和密码返回
    /**
     * The order flips here. From 58 through 99 each reply takes the even number and its request
     * the next odd one, so MessageRouterSleepRes is 58 and MessageRouterSleepReq is 59.
     */
    public static final int MessageRouterSleepReq = 59;     //路由器模式切换成AC休眠模式请求
    public static final int MessageRouterSleepRes = 58;     //路由器模式切换成AC休眠模式返回
    public static final int MessageRouterWakeReq = 61;     //路由接收到接入设备的广播包后，wakeup自己架构的盒子模式请求
    public static final int MessageRouterWakeRes = 60;     //路由接收到接入设备的广播包后，wakeup自己架构的盒子模式返回
    /**
     * The firmware-download pairs jump to 96–99, still reply below request: 96 and 97, then 98 and
     * 99.
     */
    public static final int MessageFWDownloadReq = 97;      //固件包下载请求
    public static final int MessageFWDownloadRes = 96;      //固件包下载结果返回
    public static final int MessageFWDownloadCancelReq = 99;        //固件包下载取消
    public static final int MessageFWDownloadCancelRes = 98;        //固件包下载取消结果返回
    /**
     * Numbered 300 and 301 although declared here; it keeps the reply-below-request order of the
     * 300 block further down.
     */
    public static final int MessageFWDownloadProgressReq = 301;        //询问当前下载固件包进度请求
    public static final int MessageFWDownloadProgressRes = 300;        //询问当前下载固件包进度返回

    /**
     * Declared after the 96–99 block but numbered from 64 to 95, still reply below request, for
     * example MessageMeshStatusRes 64 and MessageMeshStatusReq 65. No constant takes 62 or 63.
     */
    public static final int MessageFormatRouterDiskReq = 67;        //获取路由器磁盘格式化请求
    public static final int MessageFormatRouterDiskRes = 66;        //获取路由器磁盘格式化返回
    public static final int MessageMeshStatusReq = 65;      //查看mesh模式下路由在线状态请求
    public static final int MessageMeshStatusRes = 64;      //查看mesh模式下路由在线状态返回
    public static final int MessageUpdateRouterNameReq = 69;      //修改路由名称请求
    public static final int MessageUpdateRouterNameRes = 68;      //修改路由名称返回
    public static final int MessageGetFirmwareInfoReq = 71;      //获取路由器固件信息请求
    public static final int MessageGetFirmwareInfoRes = 70;      //获取路由器固件信息返回
    public static final int MessageGetWiFiSignalReq = 73;      //获取wifi信号强度请求
    public static final int MessageGetWiFiSignalRes = 72;      //获取wifi信号强度返回
    public static final int MessageSetWiFiSignalReq = 75;      //设置wifi信号请求
    public static final int MessageSetWiFiSignalRes = 74;      //设置wifi信号返回
    public static final int MessageAddWiFiTimerItemReq = 77;      //添加Wi-Fi定时开关时段项请求
    public static final int MessageAddWiFiTimerItemRes = 76;      //添加Wi-Fi定时开关时段项返回
    public static final int MessageGetWiFiTimerReq = 79;      //获取Wi-Fi定时开关时段请求
    public static final int MessageGetWiFiTimerRes = 78;      //获取Wi-Fi定时开关时段返回
    public static final int MessageDeleteWiFiTimerItemReq = 81;      //删除Wi-Fi定时开关时段项请求
    public static final int MessageDeleteWiFiTimerItemRes = 80;      //删除Wi-Fi定时开关时段项返回
    public static final int MessageSetWiFiTimerEnableReq = 83;      //使能Wi-Fi定时开关请求
    public static final int MessageSetWiFiTimerEnableRes = 82;      //使能Wi-Fi定时开关返回
    public static final int MessageModifyWiFiTimerItemReq = 85;      //修改Wi-Fi定时开关时段项请求
    public static final int MessageModifyWiFiTimerItemRes = 84;      //修改Wi-Fi定时开关时段项返回
    /**
     * Same reply-below-request order: the reply is 86 and the request 87.
     */
    public static final int MessageLedControlReq = 87;      //LED灯关闭
    public static final int MessageLedControlRes = 86;      //LED灯关闭返回
    public static final int MessageMeshAddReq = 89;      //路由设备加入家庭中
    public static final int MessageMeshAddRes = 88;      //路由设备加入家庭中返回
    public static final int MessageMeshDeleteReq = 91;      //路由设备在家庭中删除
    public static final int MessageMeshDeleteRes = 90;      //路由设备路由设备在家庭中删除返回
    public static final int MessageAppInfoFromCloudReq = 93;      //请求文件服务器返回app下载链接
    public static final int MessageAppInfoFromCloudRes = 92;      //接收文件服务器返回app下载链接
    public static final int MessageAppDownloadReq = 95;      //app从本地取包并且上传连接设备,这种情况不需要校验信息
    public static final int MessageAppDownloadRes = 94;      //接收响应

    /**
     * From 100 the layout goes back to an even request with the reply one above, as in 100 and
     * 101, and holds through 123.
     */
    public static final int MessageCurrentMeshTopInfoReq = 100;      //日常刷新界面时候请求的topinfo的请求
    public static final int MessageCurrentMeshTopInfoRes = 101;      //日常刷新界面时候请求的topinfo的返回

    public static final int MessageUploadMetaReq = 102;      //app上传文件请求
    public static final int MessageUploadMetaRes = 103;      //app上传文件返回
    public static final int MessageDownloadReq = 104;       //app请求下载文件
    public static final int MessageDownloadRes = 105;       //文件服务器返回下载的临时路径和一些类型信息

    public static final int MessageMkdirReq = 106;       //新建文件夹
    public static final int MessageMkdirRes = 107;       //新建文件夹返回

    /**
     * Both constants carry the same comment, but 108 is the request and 109 the reply.
     */
    public static final int MessageFilelistReq = 108;       //获取路由器的文件列表
    public static final int MessageFilelistRes = 109;       //获取路由器的文件列表

    public static final int MessageMoveReq = 110;       //移动文件或者文件夹请求
    public static final int MessageMoveRes = 111;       //移动文件或者文件夹返回
    public static final int MessageCopyReq = 112;       //拷贝文件或者文件夹请求
    public static final int MessageCopyRes = 113;       //拷贝文件或者文件夹返回
    public static final int MessageDeleteReq = 114;       //删除文件或者文件夹请求
    public static final int MessageDeleteRes = 115;       //删除文件或者文件夹返回
    public static final int MessageRenameReq = 116;       //重命名文件或者文件夹请求
    public static final int MessageRenameRes = 117;       //重命名文件或者文件夹返回
    
    public static final int MessageGenerateReq = 118;       //生成压缩文件或者压缩包请求
    public static final int MessageGenerateRes = 119;       //生成压缩文件或者压缩包返回
    public static final int MessageGenerateListReq = 120;       //生成压缩文件的列表请求
    public static final int MessageGenerateListRes = 121;       //生成压缩文件的列表返回
    
    public static final int MessageGetStreamurlReq = 122;       //获取视频或者音频的流地址请求
    public static final int MessageGetStreamurlRes = 123;       //获取视频或者音频的流地址返回
    /**
     * This pair and the next two return to reply below request. MessageUninstallDiskRes 124 comes
     * before MessageUninstallDiskReq 125, and the same holds for 126/127 and 128/129.
     */
    public static final int MessageUninstallDiskReq = 125;      //前端卸载硬盘请求
    public static final int MessageUninstallDiskRes = 124;      //前端卸载硬盘返回
    public static final int MessageQueryTaskProgressReq = 127;      //所有任务列表的请求
    public static final int MessageQueryTaskProgressRes = 126;      //所有任务列表的返回
    public static final int MessageCancelTaskReq = 129;      //取消任务的请求
    public static final int MessageCancelTaskRes = 128;      //取消任务的返回

    /**
     * 130 to 139 put the request first again, with the reply one above.
     */
    public static final int MessageUploadFileInfoReq = 130;      //上传前端文件信息
    public static final int MessageUploadFileInfoRes = 131;      //上传前端文件信息返回

    public static final int MessageUploadGetServiceIpReq = 132;     //上传拿云端ip，这是前端上传文件之前必须要走的一个流程，先拿到ip，才能上传文件。
    public static final int MessageUploadGetServiceIpRes = 133;     //上传拿云端ip，这是前端上传文件之前必须要走的一个流程，先拿到ip，才能上传文件。

    public static final int MessageDownloadFileInfoReq = 134;       //上传下载文件信息。 这个是下载文件的一个流程，把文件信息先放到路由器上，拿到下载ip，然后就可以从aliyun上面下载
    public static final int MessageDownloadFileInfoRes = 135;       //上传下载文件信息。 这个是下载文件的一个流程，把文件信息先放到路由器上，拿到下载ip，然后就可以从aliyun上面下载

    public static final int MessageUploadFileEndReq = 136;       //上传文件结束
    public static final int MessageUploadFileEndRes = 137;       //上传文件结束

    public static final int MessageCheckFileProgressReq    = 138;       //查询文件进度的请求
    public static final int MessageCheckFileProgressRes = 139;       //查询文件进度的返回

    /**
     * Value 140 is taken by MessageCheckApkVersion further down. So this pair starts on the odd
     * request 141, with the reply still one above at 142.
     */
    public static final int MessageDownloadFileControlReq       = 141;  //暂停、继续、重置下载文件的请求
    public static final int MessageDownloadFileControlRes       = 142;  //暂停、继续、重置下载文件的返回
    /**
     * The block from 200 to 213 uses an even request with the reply one above, as in 200 and 201.
     */
    public static final int MessageSubmitFeedbackReq         =  200;     //提交反馈意见
    public static final int MessageSubmitFeedbackRes         =  201;     //提交反馈意见
    public static final int MessageQueryFeedbackReq          =  202;     //查询反馈信息
    public static final int MessageQueryFeedbackRes          =  203;     //查询反馈信息
    public static final int MessageQueryFeedbacknoFirstReadNumReq = 204; //查询未读信息数量
    public static final int MessageQueryFeedbacknoFirstReadNumRes = 205; //查询未读信息数量
    public static final int MessageGetUserInfoReq            =  206;     //获取用户信息
    public static final int MessageGetUserInfoRes            =  207;     //获取用户信息
    public static final int MessageUpdateNickNameReq         =  208;     //更改用户昵称
    public static final int MessageUpdateNickNameRes         =  209;     //更改用户昵称
    public static final int MessageGetListDeviceReq          =  210;     //查询设备列表
    public static final int MessageGetListDeviceRes          =  211;     //查询设备列表
    public static final int MessageRelateDeviceReq           =  212;     //关联设备
    public static final int MessageRelateDeviceRes           =  213;     //关联设备
    /**
     * The 300 block, including the download-progress pair declared earlier, gives each reply the
     * even value and the request the value one above: 308 and 309 here, 302 and 303 for the
     * visitor Wi-Fi pair.
     */
    public static final int MessageGetBlackListReq           =  309;     //查询黑名单
    public static final int MessageGetBlackListRes           =  308;     //查询黑名单
    public static final int MessageSetBlackListReq           =  311;     //设置黑名单
    public static final int MessageSetBlackListRes           =  310;     //设置黑名单
    public static final int MessageSetTimeRestartReq         =  313;     //设置定时重启
    public static final int MessageSetTimeRestartRes         =  312;     //设置定时重启
    public static final int MessageGetTimeRestartReq         =  315;     //查询定时重启
    public static final int MessageGetTimeRestartRes         =  314;     //查询定时重启
    public static final int MessageGetLedStatusReq           =  317;     //查询led灯状态
    public static final int MessageGetLedStatusRes           =  316;     //查询led灯状态
    /**
     * These three pairs fill 302 to 307 but are declared after 308 to 317. Value order and
     * declaration order differ, so check the whole class before choosing a new number.
     */
    public static final int MessageGetVisitorWiFiReq         =  303;     //获取访客WIFI
    public static final int MessageGetVisitorWiFiRes         =  302;     //获取访客WIFI
    public static final int MessageSetVisitorWiFiReq         =  305;     //设置访客WIFI
    public static final int MessageSetVisitorWiFiRes         =  304;     //设置访客WIFI
    public static final int MessageGetNetTypeDetectReq       =  307;     //获取网络类型
    public static final int MessageGetNetTypeDetectRes       =  306;     //获取网络类型

    /**
     * A single constant with no request or reply partner, sitting between 139 and 141.
     */
    public static final int MessageCheckApkVersion           =  140;  //checkapkVersion

    /**
     * Also unpaired; 351 lies outside every other range used in this class.
     */
    public static final int MessageShowShakeImg              =  351; //显示摇一摇的图片
}
