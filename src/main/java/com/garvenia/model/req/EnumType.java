/*
 * Holds the render type enum, whose only value is RENDER_H5.
 */
package com.garvenia.model.req;

public class EnumType {

	public enum RenderType {
		RENDER_H5
	}
}
