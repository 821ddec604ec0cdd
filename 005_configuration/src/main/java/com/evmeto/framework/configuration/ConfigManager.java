/*
 * Binds configuration values held in ZooKeeper groups onto Spring beans and keeps them current.
 * The constructor resolves the address, node name and version settings and builds one profile that
 * every group created here uses. loadConfig copies a group into a bean once: a Map bean gets the
 * whole group, and any other bean gets each field whose key is prefix plus field name, set through
 * its setter. addSyncConfig records which bean classes follow a group, and addSyncGroup attaches
 * one SyncServer observer per group, whose notifications run through syncConfig back into beans
 * looked up from the context. Groups are cached by name, so loadConfig and addSyncGroup reuse the
 * same group instance.
 */
package com.evmeto.framework.configuration;

import com.dangdang.config.service.GeneralConfigGroup;
import com.dangdang.config.service.observer.IObserver;
import com.dangdang.config.service.zookeeper.ZookeeperConfigGroup;
import com.dangdang.config.service.zookeeper.ZookeeperConfigProfile;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.log4j.Logger;
import org.apache.zookeeper.common.IOUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.core.env.Environment;

public class ConfigManager {

    private static Logger logger = Logger.getLogger(ConfigManager.class);

    /**
     * Bean registrations per group name, filled by addSyncConfig and read by syncConfig to find
     * which bean classes a changed key can affect.
     */
    private ConcurrentMap<String, List<Configuration>> syncConfigurationsMap = new ConcurrentHashMap<>();

    /**
     * One group object per group name, created on first use by loadConfig or addSyncGroup.
     */
    private ConcurrentMap<String, GeneralConfigGroup> groupConcurrentMap = new ConcurrentHashMap<>();

    /**
     * Groups that already have their sync observer.
     */
    private Set<String> syncGroupNames = ConcurrentHashMap.newKeySet();

    /**
     * Built once in the constructor from address, nodeName and version.
     */
    private ZookeeperConfigProfile configProfile;

    private ApplicationContext applicationContext;

    private String address;

    private String nodeName;

    private String version;

    /**
     * 构造函数
     * @param applicationContext
     */
    public ConfigManager(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
        // loadPropertyConfig reads applicationContext and fills address, nodeName and version, so
        // it must run after the assignment above and before the profile is built.
        loadPropertyConfig();
        this.configProfile = new ZookeeperConfigProfile(address, nodeName, version);
    }

    /**
     * 初始化时调用
     * @param groupName
     * @param prefix
     * @param bean
     */
    public void loadConfig(String groupName, String prefix, Object bean) {
        // Any exception here is logged and swallowed, so bean creation carries on with whatever
        // values were already set.
        try {
            GeneralConfigGroup group = groupConcurrentMap.get(groupName);
            if (group == null) {
                group = new ZookeeperConfigGroup(configProfile, groupName);
                // 加入字典
                groupConcurrentMap.put(groupName, group);
            }

            Class clazz = bean.getClass();
            // A Map bean is cleared and then receives every entry of the group, with no prefix
            // filtering.
            if (bean instanceof Map) {
                Map beanMap = (Map) bean;
                beanMap.clear();
                beanMap.putAll(group);
            }
            else {
                // Only fields declared on the bean's own class with a setter of the matching name
                // are filled; e.g. with prefix "db." the field timeout reads key "db.timeout" and
                // is set through setTimeout.
                Field[] fields = clazz.getDeclaredFields();
                Method[] methods = clazz.getDeclaredMethods();
                for (Field field : fields) {
                    String fieldName = field.getName();
                    String fieldSetName = parseSetName(fieldName);
                    if (checkSetMethod(methods, fieldSetName)) {
                        String fieldValue = group.get(prefix + fieldName);
                        // A key that is absent from the group leaves the field's current value
                        // untouched.
                        if (fieldValue != null) {
                            setFieldValue(bean, field, fieldSetName, fieldValue);
                        }

                    }
                }
            }
        } catch (Exception e) {
            logger.error("加载 group: [" + groupName + "]的配置信息错误：" + e);
        }
    }


    /**
     * Applies one changed key of a group to the beans registered for that group; a null key skips
     * the whole call.
     */
    public void syncConfig(String groupName, String key, String fieldValue) {
        if (key != null) {
            // 同步字典
            List<Configuration> configurations = syncConfigurationsMap.get(groupName);
            StringBuffer loggerString = new StringBuffer("同步配置信息：");
            loggerString.append("group=[").append(groupName).append("]，");
            loggerString.append("key=[").append(key).append("]，");
            loggerString.append("影响配置 Class:[");

            for (Configuration configuration : configurations) {
                String _groupName = configuration.getGroup();
                if (groupName.equals(_groupName)) {
                    String beanClassName = configuration.getConfigID();
                    loggerString.append(beanClassName).append("; ");
                    try {

                        // The bean is found by loading its recorded class name through the
                        // context's class loader and asking the context for a bean of that type,
                        // so the context must hold a single bean of that type.
                        Class clazz = applicationContext.getClassLoader().loadClass(beanClassName);
                        Object bean = applicationContext.getBean(clazz);
                        if (bean instanceof Map) {
                            Map beanMap = (Map) bean;
                            // A null value removes the key from the map; any other value adds it
                            // or replaces the old one.
                            if (key == null && fieldValue == null) {
                                beanMap.clear();
                            }
                            else if (key != null && fieldValue == null) {
                                beanMap.remove(key);
                            }
                            else {
                                beanMap.put(key, fieldValue);
                            }
                        }
                        else {
                            String prefix = configuration.getPrefix();

                            // 只修改对应前缀的字段
                            int pos = key.indexOf(prefix);
                            if (pos < 0 || !key.startsWith(prefix)) {
                                continue;
                            }

                            String fieldName = key.substring(pos + prefix.length(), key.length());


                            // A key whose derived field has no declared setter is skipped, and
                            // checkSetMethod logs that.
                            Method[] methods = clazz.getDeclaredMethods();
                            String fieldSetName = parseSetName(fieldName);
                            if (!checkSetMethod(methods, fieldSetName)) {
                                continue;
                            }

                            // A name that matches no declared field throws NoSuchFieldException,
                            // which is caught and logged below.
                            Field field = clazz.getDeclaredField(fieldName);
                            setFieldValue(bean, field, fieldSetName, fieldValue);
                        }
                    } catch (ClassNotFoundException e) {
                        logger.error("class[" + beanClassName + "]的配置信息加载失败" + e);
                    } catch (NoSuchFieldException e) {
                        logger.error("class[" + beanClassName + "]的配置信息加载失败" + e);
                    }


                }
            }
            loggerString.append("]");

            logger.info(loggerString.toString());
        }
    }


    /**
     * Converts the text to the field's type and calls the public setter that takes exactly that
     * type; equalsIgnoreCase lets "long", "double" and "boolean" match their wrapper names, while
     * "int" needs its own check. Other types are logged and left unchanged, and parse errors such
     * as "abc" for an int are caught and logged.
     */
    private void setFieldValue(Object bean, Field field, String fieldSetName, String fieldValue) {
        Method fieldSetMethod = null;
        try {
            fieldSetMethod = bean.getClass().getMethod(fieldSetName, field.getType());
        } catch (NoSuchMethodException e) {
            logger.error("class[" + bean.getClass() + "]的配置信息加载失败" + e);
        }
        try {
            String fieldType = field.getType().getSimpleName();
            if ("String".equals(fieldType)) {
                fieldSetMethod.invoke(bean, fieldValue);
            } else if ("Integer".equals(fieldType) || "int".equals(fieldType)) {
                fieldSetMethod.invoke(bean, Integer.parseInt(fieldValue));
            } else if ("Long".equalsIgnoreCase(fieldType)) {
                fieldSetMethod.invoke(bean, Long.parseLong(fieldValue));
            } else if ("Double".equalsIgnoreCase(fieldType)) {
                fieldSetMethod.invoke(bean, Double.parseDouble(fieldValue));
            } else if ("Boolean".equalsIgnoreCase(fieldType)) {
                fieldSetMethod.invoke(bean, Boolean.parseBoolean(fieldValue));
            } else {
                logger.error("类型[" + fieldType + "]不支持！");
            }

        } catch (Exception e) {
            logger.error("加载配置信息错误：" + e);
        }
    }


    /**
     * Appends the registration to its group's list, creating the list on first use; a second call
     * for the same bean adds a second entry.
     */
    public void addSyncConfig(Configuration configuration) {
        // 同步字典
        String groupName = configuration.getGroup();
        List<Configuration> configurations = syncConfigurationsMap.get(groupName);
        if (configurations == null) {
            configurations = new ArrayList<>();
            syncConfigurationsMap.put(groupName, configurations);
        }
        configurations.add(configuration);
    }

    /**
     * Registers the observer once per group, whether this call or loadConfig made the group.
     */
    public void addSyncGroup(Configuration configuration) {
        // 同步字典
        String groupName = configuration.getGroup();
        GeneralConfigGroup group = groupConcurrentMap.get(groupName);
        if (group == null) {
            group = new ZookeeperConfigGroup(configProfile, groupName);
            groupConcurrentMap.put(groupName, group);
        }
        // Set.add returns false when the name is already present, which keeps registration to one
        // observer per group however many beans share it.
        if (syncGroupNames.add(groupName)) {
            SyncServer syncServer = new SyncServer();
            syncServer.setGroupName(groupName);
            group.register(syncServer);
        }
    }

    /**
     * 获取需要的配置
     */
    private void loadPropertyConfig() {
        // Each setting is taken from an environment variable, then a system property, then
        // application.properties on the classpath; a non-empty value from the Spring Environment,
        // read afterwards, overrides all of these.
        InputStream in = ConfigManager.class.getClassLoader().getResourceAsStream("application.properties");
        Properties properties = new Properties();
        try {
            // Without the properties file the Properties stay empty, so the lookups still run and
            // yield null unless a system source has the key.
            if (in != null) {
                properties.load(in);
            }
            {
                address = findConfig(properties, "configs.address");
                nodeName = findConfig(properties, "configs.env");
                version = findConfig(properties, "configs.version");
            }
        } catch (IOException e) {
            logger.error("配置文件读取错误" + e);
        } finally {
            IOUtils.closeStream(in);
        }

        // Errors while reading the Environment are ignored, keeping the values found above.
        try {
            //获取依赖包里的配置
            //找不到不处理
            Environment environment = applicationContext.getEnvironment();
            if (environment != null) {
                address = isEmpty(environment.getProperty("configs.address")) ? address : environment.getProperty("configs.address");
                nodeName = isEmpty(environment.getProperty("configs.env")) ? nodeName : environment.getProperty("configs.env");
                version = isEmpty(environment.getProperty("configs.version")) ? version : environment.getProperty("configs.version");
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    private static boolean isEmpty(Object str) {
        return str == null || "".equals(str);
    }

    /**
     * Logs a key that is found nowhere; the null then reaches the profile unless the Environment
     * supplies a value.
     */
    private String findConfig(Properties properties, String key) {
        String value = findSystemConfig(key);
        if (value == null) {
            value = properties.getProperty(key);
        }
        if (value == null) {
            logger.error("属性获取失败，属性[" + key + "]获取失败");
        }
        return value;
    }

    private String findSystemConfig(String key) {

        // Any Throwable, such as a SecurityException, becomes null so the lookup falls through to
        // the properties file.
        try {
            String value = System.getenv(key);
            if (value == null) {
                value = System.getProperty(key);
            }
            return value;
        } catch (Throwable e) {
            return null;
        }
    }

    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Returns the live map, not a copy, so changes made by callers affect later syncing.
     */
    public ConcurrentMap<String, List<Configuration>> getSyncConfigurationsMap() {
        return syncConfigurationsMap;
    }

    public ConcurrentMap<String, GeneralConfigGroup> getGroupConcurrentMap() {
        return groupConcurrentMap;
    }

    /**
     * Matches on method name only, ignoring parameter types; since callers pass
     * getDeclaredMethods, setters inherited from a superclass are not found.
     */
    public static boolean checkSetMethod(Method[] methods, String fieldSet) {
        boolean flag = false;
        for (Method met : methods) {
            if (fieldSet.equals(met.getName())) {
                flag = true;
                break;
            }
        }
        if (!flag) {
            logger.error("必须提供[" + fieldSet + "]字段的 set 方法");
        }
        return flag;
    }

    /**
     * Drops one leading underscore and upper-cases the next character; e.g. "_port" gives
     * "setPort" and "timeout" gives "setTimeout". Null or empty input returns null.
     */
    public static String parseSetName(String fieldName)
    {
        if (null == fieldName || "".equals(fieldName))
        {
            return null;
        }
        int startIndex = 0;
        if (fieldName.charAt(0) == '_')
            startIndex = 1;
        StringBuffer stringBuffer = new StringBuffer("set");
        stringBuffer.append(fieldName.substring(startIndex, startIndex + 1).toUpperCase());
        stringBuffer.append(fieldName.substring(startIndex + 1));
        return stringBuffer.toString();
    }

    /**
     * Observer attached to one group by addSyncGroup; it forwards each notified key and value,
     * along with its group name, to the enclosing manager's syncConfig.
     */
    class SyncServer implements IObserver {

        /**
         * Set before registration, since syncConfig matches registered configurations against this
         * name.
         */
        private String groupName;

        @Override
        public void notified(String key, String value) {
            syncConfig(groupName, key, value);
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

    }
}
