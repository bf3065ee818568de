package mygame;

import ralreno.Engine.ECommon.CommonUtil;
import ralreno.Engine.EIO.RecordFile;
import ralreno.Engine.EIO.RecordStoreManager;

import mygame.scene.GameDataTable;
import mygame.scene.SceneRunData;

/**
 * Each store holds one string: every value is preceded by 'l' and the last is followed by one
 * more. Sound on with all scores 0 gives "l1l0l0l0l0l0l0l0l0l0l0l".
 */
public final class SaveData {

	// 记录存储器定义...
	String recordStoreName = "jclemonade";
	String settingKey = "comm01";
	String busiKey = "comm02";
	String[] scenesKey = {"comm31", "comm32", "comm33", "comm34"};
	
	
	
	/**
	 * Must not occur inside a written value; only integers are written, so it cannot.
	 */
	char dataSpliter = 'l';
	
	// 设置数据
	public boolean isSoundOn;
	
	// 排行榜记录
	public int[] scoreBorad = new int[10];
	
	// 资金
	int moneyKee;
	int level;
	
	// 场景数据
	SceneSlot[] scenesData;
	
	
	public SaveData() {
		
		for(int i=0; i<10; ++i)
			this.scoreBorad[i] = 0;
		
		this.isSoundOn = true;
		
		this.scenesData = new SceneSlot[4];
		for(int i=0; i<4; ++i) {
			this.scenesData[i] = new SceneSlot();
		}
		
	}
	

	/**
	 * The board is kept in descending order. The score goes before the first strictly smaller
	 * entry, so equal scores go after older ones and the last entry drops off. Adding 30 to
	 * [50,30,30,0,...] gives [50,30,30,30,...]. A score no higher than every entry, such as 0 on
	 * an all-zero board, returns false.
	 */
	public final boolean addScore(int score) {
		
		int pos = 10;
		for(int i=0; i<10; ++i) {
			
			if(score > this.scoreBorad[i]) {
				pos = i;
				break;
			}
		}
		
		if(pos >= 10)
			return false;
		
		for(int i = 9; i>pos; --i) 
			this.scoreBorad[i] = this.scoreBorad[i-1];
			
		this.scoreBorad[pos] = score;
		return true;
	}
	
	
	
	
	public final void resetSceneData() {
		
		this.level = 0;
		this.moneyKee = GameDataTable.startMoney;
		
		for(int i=0; i<4; ++i) {
			
			// 设置状态...
			this.scenesData[i].state = (i==0)? 0 : -1;
			
			// 物品等级...
			for(int j=0; j<4; ++j) {
				
				this.scenesData[i].itemsLv[j] = 0;
				this.scenesData[i].bonusCount[j] = 0;
			}
			
			// 星级奖励
			for(int j=0; j<3; ++j) {
				
				this.scenesData[i].ranks[j] = GameDataTable.defaultRatio[j]; 
			}
			
			// 解锁要求
			this.scenesData[i].openDate = GameDataTable.saleIncome;
			
			// 特殊任务
			for(int j=0; j<8; ++j) {
				
				this.scenesData[i].specials[j] = 0;
			}
			
			// 奖章
			for(int j=0; j<4; ++j) {
				
				this.scenesData[i].medals[j] = 0;
			}
			
			// 时间
			this.scenesData[i].timeKee = 500;
			this.scenesData[i].maxTimeKee = 500;
			
		}
		
		
	}
	
	
	
	/////////////////////////
	/// 游戏数据存取 /////////
	/////////////////////////
	
	public final void loadFromGame() {
		
		SceneRunData game = GameMain.controller.timer;
		
		this.moneyKee = game.money;
		this.level = game.tickCount;
		
		for(int i=0; i<4; ++i) {
			
			SceneSlot scene = this.scenesData[i];
			Stall stall = game.getStall(i);
			
			// 状态
			scene.state = stall.buyingId;
			
			// 物品等级
			for(int j=0; j<4; ++j) {
				
				scene.itemsLv[j] = stall.stockCounts[j];
			}
			
			// 奖励次数
			for(int j=0; j<4; ++j) {
				
				scene.bonusCount[j] = stall.stockChanges[j];
			}
			
			// 星级奖励
			for(int j=0; j<3; ++j) {
				
				scene.ranks[j] = stall.stuffRatio[j]; 
			}
			
			// 解锁要求
			scene.openDate = stall.saleIncome;
			
			// 特殊任务
			for(int j=0; j<8; ++j) {
				
				// Booleans are stored as 1 or 0 so they fit the integer record format.
				scene.specials[j] = stall.goodsOwned[j] ? 1 : 0;
			}
			
			// 奖章
			for(int j=0; j<4; ++j) {
				
				scene.medals[j] = stall.advertOwned[j] ? 1 : 0;
			}
			
			// 时间
			scene.timeKee = stall.serveTime;
			scene.maxTimeKee = stall.satisfaction;
			
		}
		
	}

	public final void saveToGame() {
		
		SceneRunData game = GameMain.controller.timer;
		
		// Stands for only as long as the stalls are being restored; moneyKee replaces it after the
		// loop.
		game.money = 9999;
		
		for(int i=0; i<4; ++i) {
			
			SceneSlot scene = this.scenesData[i];
			Stall stall = game.getStall(i);
			
			// 如果没有解锁,则走默认参数
			if(scene.state < 0) {
				stall.clearDay();
				continue;
			}
			
			// 状态
			stall.buyStall(scene.state);
			
			// 奖励次数
			for(int j=0; j<4; ++j) {
				
				stall.setDayStockChange(j, true, scene.bonusCount[j]);
			}
			
			// 星级奖励
			for(int j=0; j<3; ++j) {
				
				stall.setStuffRatio(j, scene.ranks[j]);
			}
			
			// 解锁要求
			stall.saleIncome = scene.openDate;
			
			// 特殊任务
			for(int j=0; j<8; ++j) {
				
				// Only a value of 1 sets a flag; any other value leaves the stall as it is.
				if(scene.specials[j] == 1)
					stall.buyGoods(j);
			}
			
			// 物品等级: after the goods, since buyGoods adds a type 0 item's value to stock 2 again.
			for(int j=0; j<4; ++j) {
				
				stall.stockCounts[j] = scene.itemsLv[j];
			}
			
			// 奖章
			for(int j=0; j<4; ++j) {
				
				if(scene.medals[j] == 1)
					stall.buyAdvert(j);
			}
			
			// 时间
			stall.serveTime = scene.timeKee;
			stall.satisfaction = scene.maxTimeKee;
			
			
		}
		
		
		
		game.money = this.moneyKee;
		game.tickCount = this.level;
	}
	
	
	public final void loadFromStorage() {
		
		this.resetSceneData();
		
		RecordStoreManager manager = new RecordStoreManager(this.recordStoreName);
		RecordFile store;
		
		// 设置数据
		store = manager.getStore(this.settingKey);
		if(store != null) {
			
			try {
				String dataStr = store.readString(this.settingKey);
				int writeAt = 0;
				int readAt = -1;
				// The first 'l' is at index 0; each field runs from just after one 'l' to the
				// next. If a field is missing, indexOf gives -1 and substring throws. Fields read
				// before that keep their loaded values and the rest keep defaults.
				int nextAt = dataStr.indexOf(this.dataSpliter, writeAt);
				
				// 读取标识...
				readAt = nextAt;
				nextAt = dataStr.indexOf(this.dataSpliter, nextAt+1);
				String subStr = dataStr.substring(readAt+1, nextAt);
				this.isSoundOn = Integer.parseInt(subStr) == 1 ? true : false;
				
				// 读取排行数据...
				for(int i = 0; i<10; ++i) {
					
					readAt = nextAt;
					nextAt = dataStr.indexOf(this.dataSpliter, nextAt+1);
					subStr = dataStr.substring(readAt+1, nextAt);
					
					this.scoreBorad[i] = Integer.parseInt(subStr);
					
				}
				
				

			}catch (Exception e) {
				
				CommonUtil.print("read app data error.");
				e.printStackTrace();
			}
			
		}
		
		// 游戏数据
		store = manager.getStore(this.busiKey);
		if(store != null) {
			
			try {
				String dataStr = store.readString(this.busiKey);
				int writeAt = 0;
				int readAt = -1;
				int nextAt = dataStr.indexOf(this.dataSpliter, writeAt);
				String subStr;
				
				// 读取般薪数据, 资金, 等级
				readAt = nextAt;
				nextAt = dataStr.indexOf(this.dataSpliter, nextAt+1);
				subStr = dataStr.substring(readAt+1, nextAt);
				this.moneyKee = Integer.parseInt(subStr);
				
				readAt = nextAt;
				nextAt = dataStr.indexOf(this.dataSpliter, nextAt+1);
				subStr = dataStr.substring(readAt+1, nextAt);
				this.level = Integer.parseInt(subStr);
				
				
			}catch (Exception e) {
				
				CommonUtil.print("read game data error.");
				e.printStackTrace();
			}
			
		}
		
		// 读取店铺数据...
		for(int i=0; i<4; ++i) {
			
			SceneSlot scene = this.scenesData[i];
			store = manager.getStore(this.scenesKey[i]);
			if(store != null) {
				
				try {
					String dataStr = store.readString(this.scenesKey[i]);
					int writeAt = 0;
					int readAt = -1;
					// Scene record order: state, 4 item levels, 4 bonus counts, 3 ranks, openDate,
					// 8 specials, 4 medals, maxTimeKee, 26 values in all. The read order must
					// match saveToStorage().
					int nextAt = dataStr.indexOf(this.dataSpliter, writeAt);
					String subStr;
					
					// 状态, 项目等级,  次数

					readAt = nextAt;
					nextAt = dataStr.indexOf(this.dataSpliter, nextAt+1);
					subStr = dataStr.substring(readAt+1, nextAt);
					scene.state = Integer.parseInt(subStr);
					
					// 项目等级...
					for(int j=0; j<4; ++j) {
						
						readAt = nextAt;
						nextAt = dataStr.indexOf(this.dataSpliter, nextAt+1);
						subStr = dataStr.substring(readAt+1, nextAt);
						scene.itemsLv[j] = Integer.parseInt(subStr);
					}
					
					// 奖励次数...
					for(int j=0; j<4; ++j) {
						
						readAt = nextAt;
						nextAt = dataStr.indexOf(this.dataSpliter, nextAt+1);
						subStr = dataStr.substring(readAt+1, nextAt);
						scene.bonusCount[j] = Integer.parseInt(subStr);
					}
					
					// 星级奖励
					for(int j=0; j<3; ++j) {
						
						readAt = nextAt;
						nextAt = dataStr.indexOf(this.dataSpliter, nextAt+1);
						subStr = dataStr.substring(readAt+1, nextAt);
						scene.ranks[j] = Integer.parseInt(subStr);
					}
					
					// 解锁要求
					readAt = nextAt;
					nextAt = dataStr.indexOf(this.dataSpliter, nextAt+1);
					subStr = dataStr.substring(readAt+1, nextAt);
					scene.openDate = Integer.parseInt(subStr);
					
					// 特殊任务
					for(int j=0; j<8; ++j) {
						
						readAt = nextAt;
						nextAt = dataStr.indexOf(this.dataSpliter, nextAt+1);
						subStr = dataStr.substring(readAt+1, nextAt);
						scene.specials[j] = Integer.parseInt(subStr);
					}
					
					// 奖章
					for(int j=0; j<4; ++j) {
						
						readAt = nextAt;
						nextAt = dataStr.indexOf(this.dataSpliter, nextAt+1);
						subStr = dataStr.substring(readAt+1, nextAt);
						scene.medals[j] = Integer.parseInt(subStr);
					}
					
					// 时间
					readAt = nextAt;
					nextAt = dataStr.indexOf(this.dataSpliter, nextAt+1);
					subStr = dataStr.substring(readAt+1, nextAt);
					// timeKee is not stored, so after loading it keeps the reset value of 500.
					scene.maxTimeKee = Integer.parseInt(subStr);
					
					
				}catch (Exception e) {
					
					CommonUtil.print("read scene data error.");
					e.printStackTrace();
				}
				
			}
		}
		
		
	}
	
	
	public final void saveToStorage() {
		
		String dataStr;
		RecordStoreManager manager = new RecordStoreManager(this.recordStoreName);
		RecordFile store;
		
		// 设置数据
		store = manager.getStore(this.settingKey);
		if(store == null) {
			// Each store is named after the key its string is written under.
			store = manager.createStore(this.settingKey);
		}
		
		
		// 写入标识...
		
		dataStr = "";
		dataStr = dataStr + this.dataSpliter;
		dataStr = dataStr + (this.isSoundOn ? 1 : 0);
		
		// 写入排行数据...
		for(int i = 0; i<10; ++i) {
			
			dataStr = dataStr + this.dataSpliter;
			dataStr = dataStr + this.scoreBorad[i];
			
		}
		
		dataStr += this.dataSpliter;
		store.writeString(this.settingKey, dataStr);
		
		
		// 保存游戏中的数据
		store = manager.getStore(this.busiKey);
		if(store == null) {
			store = manager.createStore(this.busiKey);
		}
		
		dataStr = "";
		// 写入资金, 等级
		dataStr += this.dataSpliter;
		dataStr += this.moneyKee;
		dataStr += this.dataSpliter;
		dataStr += this.level;
		dataStr += this.dataSpliter;
		
		store.writeString(this.busiKey, dataStr);
		
		// 写入店铺数据...
		for(int i=0; i<4; ++i) {
			
			SceneSlot scene = this.scenesData[i];
			store = manager.getStore(this.scenesKey[i]);
			if(store == null) {
				
				store = manager.createStore(this.scenesKey[i]);
			}
			
			dataStr = "";
			// 写入状态
			dataStr += this.dataSpliter;
			dataStr += scene.state;
			dataStr += this.dataSpliter;
			
			// 写入项目等级
			for(int j=0; j<4; ++j) {
				
				dataStr += scene.itemsLv[j];
				dataStr += this.dataSpliter;
			}
			
			// 写入奖励次数
			for(int j=0; j<4; ++j) {
				
				dataStr += scene.bonusCount[j];
				dataStr += this.dataSpliter;
			}
			
			// 星级奖励
			for(int j=0; j<3; ++j) {
				
				dataStr += scene.ranks[j];
				dataStr += this.dataSpliter;
			}
			
			// 解锁要求
			dataStr += scene.openDate;
			dataStr += this.dataSpliter;
			
			// 特殊任务
			for(int j=0; j<8; ++j) {
				
				dataStr += scene.specials[j];
				dataStr += this.dataSpliter;
			}
			
			// 奖章
			for(int j=0; j<4; ++j) {
				
				dataStr += scene.medals[j];
				dataStr += this.dataSpliter;
			}
			
			// 写入限制时间
			dataStr += scene.maxTimeKee;
			dataStr += this.dataSpliter;
			
			store.writeString(this.scenesKey[i], dataStr);
			
		}
		
		
	}
	
	public final void setSoundEnabled(boolean enabled) {

		this.isSoundOn = enabled;

		// Turning sound off pauses the player; turning it on plays the track again.
		if (this.isSoundOn)
			GameMain.sound.playTrack(1);
		else
			GameMain.sound.pause();
	}

}
