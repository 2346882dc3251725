package app.filewatch;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;

public class ReflectionUtils {

    /**
     * Invokes a public static method, logging and returning null on failure.
     */
    public static Object invokeStatic(Class<?> clazz, String methodName, Class<?>[] parameterTypes, Object... parameters) {
        try {
            Method method = clazz.getMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(null, parameters);
        } catch (Throwable e) {
            TbsLog.error("997", e+"");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Invokes a public no-argument method on the given instance.
     */
    public static Object invokeInstanceNoArgs(Object obj, String methodName) {
        // A null parameter-type array makes getMethod look up the method that takes no parameters.
        return invokeInstance(obj, methodName,null);
    }

    /**
     * Invokes a public method on the given instance. Returns the string "AuthenticationFail"
     * when the underlying cause reports an authentication failure, otherwise null on failure.
     */
    public static Object invokeInstance(Object obj, String methodName, Class<?>[] parameterTypes, Object... parameters) {
        if(obj==null)
            return null;
        try {
            Method method = obj.getClass().getMethod(methodName, parameterTypes);
            method.setAccessible(true);
        // With no arguments, null is passed so invoke receives an empty argument list rather than
        // an empty array wrapped as one argument.
        return method.invoke(obj, parameters.length == 0 ? null : parameters);
        }catch(Throwable e) {
            TbsLog.error("997", e+"");
            // The exception caught here wraps the invoked method's own exception, so its cause is
            // checked; the marker string lets callers tell an authentication failure apart from a
            // plain null.
            if(e.getCause()!=null && e.getCause().toString().contains("AuthenticationFail") ) {
            return "AuthenticationFail";
            }else{
                // These two method names return null without logging a stack trace.
                if(methodName!=null && (methodName.equalsIgnoreCase("canLoadX5Core") || methodName.equalsIgnoreCase("initTesRuntimeEnvironment"))){
                    return null ;
                }
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                TbsLog.info("ReflectionUtils","invokeInstance -- exceptions:" + sw.toString());
            }
        }
        return null;
    }

    /**
     * Loads the named class and invokes its public static no-argument method.
     */
    public static Object invokeStaticNoArgs(String className, String methodName) {
        try {
            Class<?> cls = Class.forName(className);
            Method method = cls.getMethod(methodName);
            return method.invoke(null);
        } catch (Throwable e) {
            TbsLog.error("997", e+"");
        }
        return null;
    }

    /**
     * 获取指定类和方法名的Method
     * Walks up the class hierarchy until a declared method matches.
     */
    public static Method findDeclaredMethod(Object obj , String methodName, Class<?>... types) {
        // A null obj throws here; nothing catches it.
        Class<?> cls = obj.getClass();
        // The search stops before Object, so methods declared only on Object are never found.
        while (cls != Object.class) {
            if (cls == null) { return null; }
            try {
                return cls.getDeclaredMethod(methodName, types);
            } catch (Exception e) {
            }
            cls = cls.getSuperclass();
        }
        return null;
    }
}
