package com.torsazo.ivideo.data;

/**
 * Plain holder for one favourite VOD row (FavoriteVodTable); no field is validated.
 */
public class TFavoriteVod {

	private String id;// 主键
	private String programId;// 节目id
	private String programName;// 节目名称
	private String columnId;// 栏目id
	private String categoryId;// 分类id
	private String imageUrl;// 海报地址
	private float rank;// 评分
	private String actors;// 演员
	private String director;// 导演
	private long localModifyTime;// 修改时间
	private long serverModifyTime;// 服务器修改时间
	private int status;// 状态

	/**
	 * Stores every argument as given, including nulls.
	 */
	public TFavoriteVod(String id, String programId, String programName, String columnId, String categoryId, String imageUrl, float rank, String actors, String director, long localModifyTime, long serverModifyTime, int status) {
		this.id = id;
		this.programId = programId;
		this.programName = programName;
		this.columnId = columnId;
		this.categoryId = categoryId;
		this.imageUrl = imageUrl;
		this.rank = rank;
		this.actors = actors;
		this.director = director;
		this.localModifyTime = localModifyTime;
		this.serverModifyTime = serverModifyTime;
		this.status = status;
	}

	public String getProgramId() {
		return programId;
	}

	public String getProgramName() {
		return programName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public float getRank() {
		return rank;
	}

	public String getActors() {
		return actors;
	}

	public String getDirector() {
		return director;
	}

	public long getLocalModifyTime() {
		return localModifyTime;
	}

	public long getServerModifyTime() {
		return serverModifyTime;
	}

	public int getStatus() {
		return status;
	}
}
