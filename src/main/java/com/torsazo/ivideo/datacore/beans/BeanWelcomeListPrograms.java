/*
 * Serves both as one welcome-list program entry and, through its parsing constructor, as a holder
 * for a list of such entries read from a JSON array. Each array element becomes a new instance
 * with programId, programName, description and an imageUrl built by DPrivateUrl from the element's
 * imageUrl array. Parsing never fills columnId; only setColumnId sets it.
 */
package com.torsazo.ivideo.datacore.beans;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.datastructure.DPrivateUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeanWelcomeListPrograms {

	private String columnId;
	private String programId;
	private String programName;
	private String description;
	private DPrivateUrl imageUrl;

	private List<BeanWelcomeListPrograms> bean;

	public void setBean(List<BeanWelcomeListPrograms> bean) {
		this.bean = bean;
	}

	public List<BeanWelcomeListPrograms> getBean() {
		// Created lazily, so callers always get a list, which is empty for an instance built with
		// the no-argument constructor.
		if (bean == null) {
			bean = new ArrayList<BeanWelcomeListPrograms>();
		}
		return bean;
	}

	public BeanWelcomeListPrograms() {

	}

	public BeanWelcomeListPrograms(BaseDataStructure dataStructure,
			JSONArray arrJson) {

		if (bean == null) {
			bean = new ArrayList<BeanWelcomeListPrograms>();
		} else {
			bean.clear();
		}

		try {
			// A null arrJson throws NullPointerException, which the JSONException handler below
			// does not catch.
			for (int i = 0; i < arrJson.length(); i++) {

				BeanWelcomeListPrograms tmp = new BeanWelcomeListPrograms();
				JSONObject programsItem = arrJson.getJSONObject(i);

				tmp.setProgramId(programsItem.getString("programId"));
				tmp.setProgramName(programsItem.getString("programName"));
				tmp.setDescription(programsItem.getString("description"));

				tmp.setImageUrl(new DPrivateUrl(dataStructure, programsItem
						.getJSONArray("imageUrl"), 1));

				// Added only after all four reads succeed, so an element missing a key is never
				// half-added.
				bean.add(tmp);
			}
		} catch (JSONException e) {
			// A parse error ends the loop: entries before the bad element stay in the list, later
			// ones are dropped, and the constructor still returns normally.
			e.printStackTrace();
		}

	}

	public void setColumnId(String sColumnId) {
		this.columnId = sColumnId;
	}

	public String getColumnId() {
		return columnId;
	}

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public DPrivateUrl getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(DPrivateUrl imageUrl) {
		this.imageUrl = imageUrl;
	}

}
