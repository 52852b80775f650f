package com.mimero.plaster.core;

import android.content.Context;
import android.view.View;

import com.mimero.plaster.api.ApiManager;
import com.mimero.plaster.attr.FunctionAttrInfo;
import com.mimero.plaster.cells.Cell;
import com.mimero.plaster.expression.Expression;
import com.mimero.plaster.model.Attribute;

import java.util.HashMap;
import java.util.Map;

/**
 * What one shown layout binds against: its variables ("bean", "initParam", ...), the page it is shown
 * in, its functions, and the native modules it calls through its own ApiManager.
 */
public class BindContext {

    /** A function the layout or the app defines for this context. */
    public interface Function {
        Object call(BindContext context, Object[] args);
    }

    /** Told when a function changed the layout's data, so the views are bound again. */
    public interface OnUpdateListener {
        void onUpdate(String key, Object[] values);
    }

    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, Function> functions = new HashMap<>();
    private final ApiManager apiManager = new ApiManager(this);
    private Context pageContext;
    private View contentView;
    private OnUpdateListener onUpdateListener;
    private Cell cell;

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void setPageContext(Context context) {
        pageContext = context;
    }

    public Context getPageContext() {
        return pageContext;
    }

    public void setContentView(View view) {
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    /** The layout this context is bound to. */
    public void bindCell(Cell cell) {
        this.cell = cell;
    }

    public Cell getCell() {
        return cell;
    }

    public void addFunction(String name, Function function) {
        functions.put(name, function);
    }

    /**
     * Defines a function from an expression of the layout's grammar ("${path}", "${path == value}"):
     * invoking it works the expression out against this context, converted for attribute if one is given.
     */
    public void addFunctionAttrInfoMap(String name, Attribute attribute, String code) {
        final FunctionAttrInfo info = new FunctionAttrInfo(attribute, Expression.parse(code), this);
        addFunction(name, (context, args) -> info.run());
    }

    /** The variables the layout binds against. */
    public Map<String, Object> getBindData() {
        return values;
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        onUpdateListener = listener;
    }

    /** Binds the views again after key changed. */
    public void notifyUpdate(String key, Object... values) {
        if (onUpdateListener != null) {
            onUpdateListener.onUpdate(key, values);
        }
    }

    /**
     * Calls the function of this name: the context's own first, else a native module's. A name
     * neither defines (a lifecycle hook the layout left out) gives null.
     */
    public Object invoke(String name, Object[] args) {
        if (name == null) {
            return null;
        }
        Function function = functions.get(name);
        if (function != null) {
            return function.call(this, args);
        }
        if (ApiManager.hasFunction(name)) {
            return apiManager.call(name, args);
        }
        return null;
    }

    public Object invoke(String name, Object arg) {
        return invoke(name, new Object[]{arg});
    }

    public Object invoke(String name, Object arg1, Object arg2) {
        return invoke(name, new Object[]{arg1, arg2});
    }
}
