/*
 * Fragment that shows one text view, whose text is the seccion string formatted with the integer
 * passed in its arguments under ARG_PLACEHOLDER.
 */
package com.garnenix.birthdayvideomaker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garnenix.birthday.videomaker.R;

public class PlaceholderFragment extends Fragment{

	public final static String ARG_PLACEHOLDER = "com.garnenix.birthdayvideomaker.TAB";
	private TextView tvTexto;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		 Bundle savedInstanceState) {
		 View v = inflater.inflate(R.layout.textfragment, container, false);
		  tvTexto = (TextView) v.findViewById(R.id.tvTexto);
		 // Arguments must be set before the view is created; a missing key gives 0.
		 String titulo = getString(R.string.seccion, 
		 getArguments().getInt(ARG_PLACEHOLDER)); //Obtener en el bundle el argumento pasado
		  tvTexto.setText(titulo);
		  return v;
	}

}
