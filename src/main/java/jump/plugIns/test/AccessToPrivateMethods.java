package jump.plugIns.test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Zugriff per Reflection auf private Felder und Methoden einer Klasse
 * (für SvgRenderer). Fehler werden als RuntimeException weitergereicht.
 */
public class AccessToPrivateMethods {

	/**
	 * Liefert den Wert des privaten Feldes name, das in declaringClass deklariert ist.
	 */
	public static Object getPrivateField(String name, Object target, Class declaringClass) {
		try {
			// Only fields declared in declaringClass itself are found, not inherited ones. For a
			// static field, target may be null.
			Field field = declaringClass.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(target);
		} catch (Exception e) {
			throw new RuntimeException("Field " + name + " of " + declaringClass.getName(), e);
		}
	}

	/**
	 * Ruft die private Methode name (Parametertypen paramTypes) von declaringClass auf target auf.
	 */
	public static Object invokePrivateMethod(String name, Object target, Class declaringClass, Object[] args, Class[] paramTypes) {
		try {
			// paramTypes must match the declared parameter types exactly. An exception thrown by
			// the invoked method arrives wrapped in an InvocationTargetException, inside the
			// RuntimeException below.
			Method method = declaringClass.getDeclaredMethod(name, paramTypes);
			method.setAccessible(true);
			return method.invoke(target, args);
		} catch (Exception e) {
			throw new RuntimeException("Method " + name + " of " + declaringClass.getName(), e);
		}
	}
}
