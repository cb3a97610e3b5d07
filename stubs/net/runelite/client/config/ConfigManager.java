// Stand-in for RuneLite's ConfigManager: config interfaces answer this run's set values, else their defaults.
package net.runelite.client.config;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.inject.Singleton;

@Singleton
public class ConfigManager
{
	private final Map<String, Object> values = new ConcurrentHashMap<>();

	// key = the config method's name; a String value is converted to the method's return type when read
	public void set(String key, Object value)
	{
		values.put(key, value);
	}

	@SuppressWarnings("unchecked")
	public <T> T getConfig(Class<T> type)
	{
		InvocationHandler handler = (proxy, method, args) ->
		{
			if (method.getDeclaringClass() == Object.class)
			{
				switch (method.getName())
				{
					case "equals":
						return proxy == args[0];
					case "hashCode":
						return System.identityHashCode(proxy);
					default:
						return type.getName() + values;
				}
			}
			// Looks up by method name alone, unlike RuneLite, which keys values by @ConfigGroup
			// group and @ConfigItem keyName.
			if (values.containsKey(method.getName()))
			{
				return convert(values.get(method.getName()), method.getReturnType());
			}
			if (method.isDefault())
			{
				return InvocationHandler.invokeDefault(proxy, method, args);
			}
			Class<?> r = method.getReturnType();
			return r.isPrimitive() && r != void.class ? Array.get(Array.newInstance(r, 1), 0) : null;
		};
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Object convert(Object value, Class<?> type)
	{
		if (!(value instanceof String) || type == String.class)
		{
			return value;
		}
		String text = ((String) value).trim();
		if (type == boolean.class || type == Boolean.class)
		{
			return Boolean.parseBoolean(text);
		}
		if (type == int.class || type == Integer.class)
		{
			return Integer.parseInt(text);
		}
		if (type.isEnum())
		{
			return Enum.valueOf((Class<? extends Enum>) type, text);
		}
		// Other types get the raw String; RuneLite also parses types such as Color and Duration.
		return value;
	}
}
