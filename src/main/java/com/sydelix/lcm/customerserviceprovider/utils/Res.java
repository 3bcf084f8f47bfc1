/*
 * Looks up Android resource ids by name at run time through getIdentifier in the context's own
 * package. Styleable values are found by scanning the generated R$styleable class with reflection.
 * Most lookups return 0 when the context is null or the name is not found, and the styleable
 * lookups return null or 0.
 */
package com.sydelix.lcm.customerserviceprovider.utils;

import android.content.Context;

import com.sydelix.lcm.customerserviceprovider.CSLog;

import java.lang.reflect.Field;

public class Res
{
    private static final String TAG = "Res";

    /**
     * 获得字符串
     * 
     * @param context
     * @param arg
     * @return
     */
    public static String getString(final Context context, final String arg)
    {
        // Any lookup failure leaves this empty string as the result, including a null context or
        // an id of 0 that makes getString throw.
        String result = "";
        try
        {
            result = context.getResources().getString(getStringId(context, arg));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获得字符串id
     * 
     * @param context
     * @param arg
     * @return
     */
    public static int getStringId(final Context context, final String arg)
    {
        // getIdentifier returns 0 for an unknown name. The null check gives the same 0 instead of
        // a NullPointerException.
        return context != null ? context.getResources().getIdentifier(arg, "string", context.getPackageName()) : 0;
    }

    /**
     * 获得id
     * 
     * @param context
     * @param arg
     * @return
     */
    public static int getId(Context context, String arg)
    {
        int id = 0;
        if (context != null)
        {
            id = context.getResources().getIdentifier(arg, "id", context.getPackageName());
        }

        return id;
    }

    /**
     * 获得layout
     * 
     * @param context
     * @param arg
     * @return
     */
    public static int getLayout(final Context context, final String arg)
    {
        return context != null ? context.getResources().getIdentifier(arg, "layout", context.getPackageName()) : 0;
    }

    /**
     * 获得Drawable
     * 
     * @param context
     * @param arg
     * @return
     */
    public static int getDrawable(final Context context, final String arg)
    {
        return context != null ? context.getResources().getIdentifier(arg, "drawable", context.getPackageName()) : 0;
    }

    /**
     * 获得Styleable
     */
    public static int getStyleable(final Context context, final String arg)
    {
        int id = 0;
        // Only an int field of R$styleable, the index of one attribute, gives a non-zero result
        // here. An int[] array field is left at 0.
        final Object result = Res.getSytleableResId(context, arg);
        if (result instanceof Integer)
        {
            id = (Integer) result;
            CSLog.i(TAG, arg + "  " + id);
        }
        return id;
    }

    public static int getColorId(final Context context, final String arg)
    {
        int id = 0;
        id = context != null ? context.getResources().getIdentifier(arg, "color", context.getPackageName()) : 0;
        return id;
    }

    @SuppressWarnings("deprecation")
    public static int getColor(final Context context, final String arg)
    {
        int color = 0;
        if (context != null)
        {
            final int id = Res.getColorId(context, arg);
            if (id != 0)
            {
                // An id of 0 is never passed on, so a missing color gives 0, which is transparent
                // black, instead of an exception.
                color = context.getResources().getColor(id);
            }
        }
        return color;
    }

    public static int getStyle(final Context context, final String arg)
    {
        return context != null ? context.getResources().getIdentifier(arg, "style", context.getPackageName()) : 0;
    }

    /**
     * 获取 styleable int array
     * 
     * @param context
     * @param name
     * @return
     */
    public static int[] getStyleableIntArray(final Context context, final String name)
    {
        int[] responds = null;
        final Object obj = Res.getSytleableResId(context, name);
        // declare-styleable groups are generated as int[] fields. A name that matches an attribute
        // index field gives null here.
        if (obj instanceof int[])
        {
            responds = (int[]) obj;
        }
        return responds;
    }

    /**
     * 获取 styleable
     * 
     * @param context
     * @param name
     * @return
     */
    public static Object getSytleableResId(final Context context, final String name)
    {
        Object object = null;
        try
        {
            // Builds the class name from the package name, for example "a.b" becomes
            // "a.b.R$styleable". A null context throws a NullPointerException, which the Throwable
            // catch absorbs, and the method returns null.
            final Class<?> class1 = Class.forName(context.getPackageName() + ".R$styleable");
            for (final Field field : class1.getFields())
            {
                if (field.getName().equals(name))
                {
                    // The field is static, so it is read with a null instance. The first name that
                    // matches wins.
                    object = field.get(null);
                    break;
                }
            }
        }
        catch (ClassNotFoundException e)
        {
            // 打印异常
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            // 打印异常
            e.printStackTrace();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 获得attr
     * 
     * @param context
     * @param arg
     * @return
     */
    public static int getAttr(Context context, String arg)
    {
        int attr = 0;
        if (context != null)
        {
            attr = context.getResources().getIdentifier(arg, "attr", context.getPackageName());
        }

        return attr;
    }
}
