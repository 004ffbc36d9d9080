package com.bellevik.ultari.view;

import android.view.View;
import android.widget.AdapterView;

class ImageItemClickListener implements AdapterView.OnItemClickListener
{
   final ChatWindow chatWindow;

   ImageItemClickListener(ChatWindow chatWindow)
  {
    super();
    this.chatWindow = chatWindow;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
  	try
      {
		  // The item's text is used as a drawable name in com.bellevik.ui. An unknown name gives id 0,
		  // which clears the icon background.
		  int iconid = chatWindow.getResources()
		    .getIdentifier(parent.getAdapter().getItem(position).toString(),
		    		"drawable", "com.bellevik.ui");
		  chatWindow.iconImage.setBackgroundResource(iconid);
		  // The caption is looked up in iconNames with the same text key.
		  chatWindow.captionView.setText(
	      	        (CharSequence)chatWindow.iconNames.get(
	      	        		parent.getAdapter().getItem(
	      	        				position).toString()));
		  chatWindow.captionLayout.setVisibility(View.VISIBLE);
      }
      catch (Exception e)
      {
    	 chatWindow.logException(e);
      }
  }
}
