/*
 * Shows each map in the list as an editable row and saves a row's values back through DataControl.
 * getView inflates list_item_pls_edit only when no recycled row is passed in, and caches the row's
 * child views in a HolderView kept as the row's tag. It then fills those views from the map keys
 * "id", "ref", "conc", "name" and "enbl". Each row's update button builds a DataPls from the row's
 * current values, calls editPls and shows a toast with the outcome. getCount, getItem and
 * getItemId all work from the same list handed to the constructor.
 */
package com.serenegiant.usbcameratest.pls;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.DataPls;

import java.util.List;
import java.util.Map;

class SpecialAdaptPlsEdit extends SimpleAdapter {

   Context context;
   List<Map<String, Object>> lista;
   /**
    * Static, so all instances share one inflater, and each constructor call replaces it with one
    * from its own context.
    */
   private static LayoutInflater inflater = null;

   public SpecialAdaptPlsEdit(Context context,
                           List<Map<String, Object>> data,
                           int resource,
                           String[] from,
                           int[] to) {
      super(context, data, resource, from, to);
      // Keeps the same list reference given to SimpleAdapter, so getView and getCount read the
      // caller's list directly.
      lista = data;
      this.context = context;
      inflater = (LayoutInflater) context.getSystemService(
              Context.LAYOUT_INFLATER_SERVICE);

   }

   public View getView(final int position, View convertView, ViewGroup parent) {
      View row = convertView;
      final HolderView holderView;
      // The child views are looked up only for a newly inflated row; a recycled row gets them back
      // from its tag, which skips findViewById.
      if (row == null) {
         row = inflater.inflate(R.layout.list_item_pls_edit, null);
         holderView = new HolderView();
         holderView.Idx = (TextView) row.findViewById(R.id.txtIdx);
         holderView.Id = (TextView) row.findViewById(R.id.txtId);
         holderView.IdRef = (TextView) row.findViewById(R.id.txtIdRef);
         holderView.LabelConc = (TextView) row.findViewById(R.id.labelConc);
         holderView.Conc = (TextView) row.findViewById(R.id.txtConc);
         holderView.Name = (TextView) row.findViewById(R.id.txtName);
         holderView.Ckb = (CheckBox) row.findViewById(R.id.ckbEnable);
         holderView.Btn = (Button) row.findViewById(R.id.btnUpdate);
         row.setTag(holderView);
      } else {
         holderView = (HolderView) row.getTag();
      }

      // Every map needs non-null values under these keys: a missing key gives null, and toString
      // on it throws NullPointerException.
      String id = lista.get(position).get("id").toString();
      String ref = lista.get(position).get("ref").toString();
      String conc = lista.get(position).get("conc").toString();
      String name = lista.get(position).get("name").toString();
      boolean val = false;
      String enable = lista.get(position).get("enbl").toString();
      // The check is an exact string match, so only "true" ticks the box; "TRUE" or "1" leave it
      // unticked.
      if (enable.equals("true"))
         val = true;

      // A conc of "-1" hides the value and its label; INVISIBLE keeps their space, so the row
      // layout does not shift.
      if (conc.equals("-1")) {
         holderView.Conc.setVisibility(View.INVISIBLE);
         holderView.LabelConc.setVisibility(View.INVISIBLE);
      } else {
         // recycled rows may have been hidden before
         holderView.Conc.setVisibility(View.VISIBLE);
         holderView.LabelConc.setVisibility(View.VISIBLE);
      }


      // Shows the 1-based position, e.g. position 0 shows "#1".
      holderView.Idx.setText("#" + String.valueOf((position + 1)));
      holderView.Id.setText(id);
      holderView.IdRef.setText(ref);
      holderView.Conc.setText(conc);
      holderView.Name.setText(name);
      holderView.Ckb.setChecked(val);
      holderView.Ckb.setText("");

      // A new listener is set on every bind and replaces the one left from the row's earlier
      // position. id and ref come from this bind, while name, conc and the checkbox are read from
      // the views at click time.
      holderView.Btn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            DataControl dConn = new DataControl(context);
            DataPls qPls = new DataPls();
            qPls.setId(id);
            qPls.setRef(ref);
            qPls.setName(holderView.Name.getText().toString());
            qPls.setConc(holderView.Conc.getText().toString());
            qPls.setEnable(String.valueOf(holderView.Ckb.isChecked()));
            // Only a result above zero is reported as success.
            int ctrl = dConn.editPls(qPls);
            if (ctrl > 0)
               MessageBox("Success on updating");
            else
               MessageBox("Error while updating!");


         }
      });


      // Even positions get the darker grey and odd positions the lighter one, e.g. position 0 (#1)
      // is #DDDDDD and position 1 is #EEEEEE.
      if (position % 2 == 0)
         row.setBackgroundColor(Color.parseColor("#DDDDDD"));
      else row.setBackgroundColor(Color.parseColor("#EEEEEE"));
      return row;
   }

   private void MessageBox(String s) {
      Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
   }

   @Override
   public int getCount() {
      return lista.size();
   }

   @Override
   public Object getItem(int pos) {
      // Returns the position itself, not the map at that position.
      return pos;
   }


   @Override
   public long getItemId(int pos) {
      return pos;
   }

   /**
    * Holds one row's child views so a recycled row does not look them up again. It is nested, so
    * the outer class can reach its private fields.
    */
   public static class HolderView {

      private Button Btn;
      private CheckBox Ckb;
      private TextView Idx;
      private TextView Conc;
      private TextView LabelConc;
      private TextView IdRef;
      private TextView Id;
      private TextView Name;
   }


}
