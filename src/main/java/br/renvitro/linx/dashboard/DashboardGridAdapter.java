/*
 * Adapter for one dashboard GridView. The constructor's map holds every feature this grid can
 * show, and setHabilitados picks which of them appear and in what order. getView inflates
 * dashboard_grid_item only when no recycled view is passed in, then fills its icon and name from
 * the feature at that position.
 */
package br.renvitro.linx.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.renvitro.linx.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import linx.lib.model.dashboard.Funcionalidade;

/**
 * One grid of the dashboard: icon and name of the enabled features of its map.
 */
public class DashboardGridAdapter extends BaseAdapter {

    private final Context context;
    private final Map<Integer, Funcionalidade> funcionalidades;
    private final List<Funcionalidade> habilitados = new ArrayList<>();

    public DashboardGridAdapter(Context context, Map<Integer, Funcionalidade> funcionalidades) {
        this.context = context;
        this.funcionalidades = funcionalidades;
    }

    /**
     * Keeps, in the given order and once each, the ids that this adapter's map holds.
     */
    public void setHabilitados(List<Integer> ids) {
        habilitados.clear();
        // The LinkedHashSet drops repeated ids but keeps first-seen order, and ids missing from
        // the map are skipped; e.g. ids [7, 3, 7, 99] with a map holding 3 and 7 give [7, 3].
        for (Integer id : new LinkedHashSet<>(ids)) {
            if (funcionalidades.containsKey(id)) {
                habilitados.add(funcionalidades.get(id));
            }
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it change the grid's items.
     */
    public List<Funcionalidade> getHabilitados() {
        return habilitados;
    }

    @Override
    public int getCount() {
        return habilitados.size();
    }

    @Override
    public Object getItem(int position) {
        return habilitados.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The feature id serves as the row id, so a click listener's id argument is the feature
        // id.
        return habilitados.get(position).getIdFuncionalidade();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.dashboard_grid_item, parent, false);
        Funcionalidade funcionalidade = habilitados.get(position);
        ((ImageView) view.findViewById(R.id.ivIcone)).setImageResource(funcionalidade.getIcone());
        ((TextView) view.findViewById(R.id.tvNome)).setText(funcionalidade.getNome());
        return view;
    }
}
