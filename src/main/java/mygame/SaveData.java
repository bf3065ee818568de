/*
 * Holds the persisted state: the sound flag, a ten-entry high-score table, money, a tick count and
 * four stall slots. It moves that state between the record store and the running scene.
 * loadFromStorage resets to defaults and then overwrites them with whatever parses from the
 * settings, game and four scene records. saveToGame pushes the slots into the stalls of
 * controller.timer, loadFromGame copies them back, and saveToStorage writes every record. Each
 * record is a string of decimal values with the splitter before and after each one, read back in
 * write order.
 */
package mygame;

import ralreno.Engine.ECommon.CommonUtil;
import ralreno.Engine.EIO.RecordFile;
import ralreno.Engine.EIO.RecordStoreManager;

import mygame.scene.GameDataTable;
import mygame.scene.SceneRunData;

public final class SaveData {

	// 记录存储器定义...
	String recordStoreName = "jclemonade";
	String settingKey = "comm01";
	String busiKey = "comm02";
	String[] scenesKey = {"comm31", "comm32", "comm33", "comm34"};
	
	
	
	/**
	 * Every record starts and ends with this character and separates each value. For example,
	 * sound on with scores 120 and 80 and eight zeros gives "l1l120l80l0l0l0l0l0l0l0l0l".
	 */
	char dataSplitter = 'l';
	
	// 设置数据
	public boolean isSoundOn;
	
	// 排行榜记录
	public int[] scoreBoard = new int[10];
	
	// 资金
	int money;
	int tickCount;
	
	// 场景数据
	SceneSlot[] scenesData;
	
	
	/**
	 * Scores start at zero and sound starts on. The slots hold only their zero-initialised fields
	 * until resetSceneData or a load fills them.
	 */
	public SaveData() {
		
		for(int i=0; i<10; ++i)
			this.scoreBoard[i] = 0;
		
		this.isSoundOn = true;
		
		this.scenesData = new SceneSlot[4];
		for(int i=0; i<4; ++i) {
			this.scenesData[i] = new SceneSlot();
		}
		
	}
	

	/**
	 * Keeps the board sorted highest first. The score goes before the first entry it strictly
	 * beats, lower entries move down one, and the last entry drops off. With a board of 50, 30,
	 * 30, 0 and so on, a score of 30 lands at index 3, after both equal entries. A score that
	 * beats no entry, such as 0 on a board of non-negative values, returns false.
	 */
	public final boolean addScore(int score) {
		
		int pos = 10;
		for(int i=0; i<10; ++i) {
			
			if(score > this.scoreBoard[i]) {
				pos = i;
				break;
			}
		}
		
		if(pos >= 10)
			return false;
		
		// The shift runs from the bottom up, so each entry is copied before it is overwritten.
		for(int i = 9; i>pos; --i) 
			this.scoreBoard[i] = this.scoreBoard[i-1];
			
		this.scoreBoard[pos] = score;
		return true;
	}
	
	
	
	
	/**
	 * Sets fresh-game defaults: start money and tick count 0. Slot 0 is bought with id 0 and slots
	 * 1 to 3 are at -1. Stock is empty, the recipe and price are the defaults, nothing is owned,
	 * and serve time and satisfaction are 500. isSoundOn and scoreBoard are left unchanged.
	 */
	public final void resetSceneData() {
		
		this.tickCount = 0;
		this.money = GameDataTable.startMoney;
		
		for(int i=0; i<4; ++i) {
			
			// 设置状态...
			this.scenesData[i].buyingId = (i==0)? 0 : -1;
			
			// 库存...
			for(int j=0; j<4; ++j) {
				
				this.scenesData[i].stockCounts[j] = 0;
				this.scenesData[i].stockChanges[j] = 0;
			}
			
			// 配方
			for(int j=0; j<3; ++j) {
				
				this.scenesData[i].stuffRatio[j] = GameDataTable.defaultRatio[j]; 
			}
			
			// 每杯收入
			this.scenesData[i].saleIncome = GameDataTable.saleIncome;
			
			// 道具
			for(int j=0; j<8; ++j) {
				
				this.scenesData[i].goodsOwned[j] = 0;
			}
			
			// 广告
			for(int j=0; j<4; ++j) {
				
				this.scenesData[i].advertOwned[j] = 0;
			}
			
			// 服务时间, 满意度
			this.scenesData[i].serveTime = 500;
			this.scenesData[i].satisfaction = 500;
			
		}
		
		
	}
	
	
	
	/////////////////////////
	/// 游戏数据存取 /////////
	/////////////////////////
	
	public final void loadFromGame() {
		
		// GameMain.controller must exist here. The stall's owned flags are booleans and are stored
		// as 1 or 0.
		SceneRunData game = GameMain.controller.timer;
		
		this.money = game.money;
		this.tickCount = game.tickCount;
		
		for(int i=0; i<4; ++i) {
			
			SceneSlot scene = this.scenesData[i];
			Stall stall = game.getStall(i);
			
			// 状态
			scene.buyingId = stall.buyingId;
			
			// 库存
			for(int j=0; j<4; ++j) {
				
				scene.stockCounts[j] = stall.stockCounts[j];
			}
			
			// 进货数量
			for(int j=0; j<4; ++j) {
				
				scene.stockChanges[j] = stall.stockChanges[j];
			}
			
			// 配方
			for(int j=0; j<3; ++j) {
				
				scene.stuffRatio[j] = stall.stuffRatio[j]; 
			}
			
			// 每杯收入
			scene.saleIncome = stall.saleIncome;
			
			// 道具
			for(int j=0; j<8; ++j) {
				
				scene.goodsOwned[j] = stall.goodsOwned[j] ? 1 : 0;
			}
			
			// 广告
			for(int j=0; j<4; ++j) {
				
				scene.advertOwned[j] = stall.advertOwned[j] ? 1 : 0;
			}
			
			// 服务时间, 满意度
			scene.serveTime = stall.serveTime;
			scene.satisfaction = stall.satisfaction;
			
		}
		
	}

	public final void saveToGame() {
		
		// GameMain.tick calls this right after controller.start().
		SceneRunData game = GameMain.controller.timer;
		
		// Stands for only as long as the stalls are being restored; money replaces it after the
		// loop.
		game.money = 9999;
		
		for(int i=0; i<4; ++i) {
			
			SceneSlot scene = this.scenesData[i];
			Stall stall = game.getStall(i);
			
			// 如果没有解锁,则走默认参数
			if(scene.buyingId < 0) {
				// No other stored value of such a slot is applied to its stall.
				stall.clearDay();
				continue;
			}
			
			// 状态
			stall.buyStall(scene.buyingId);
			
			// 进货数量
			for(int j=0; j<4; ++j) {
				
				stall.setDayStockChange(j, true, scene.stockChanges[j]);
			}
			
			// 配方
			for(int j=0; j<3; ++j) {
				
				stall.setStuffRatio(j, scene.stuffRatio[j]);
			}
			
			// 每杯收入
			stall.saleIncome = scene.saleIncome;
			
			// 道具
			for(int j=0; j<8; ++j) {
				
				if(scene.goodsOwned[j] == 1)
					stall.buyGoods(j);
			}
			
			// 库存: after the goods, since buyGoods adds a type 0 item's value to stock 2 again.
			for(int j=0; j<4; ++j) {
				
				stall.stockCounts[j] = scene.stockCounts[j];
			}
			
			// 广告
			for(int j=0; j<4; ++j) {
				
				if(scene.advertOwned[j] == 1)
					stall.buyAdvert(j);
			}
			
			// 服务时间, 满意度
			stall.serveTime = scene.serveTime;
			stall.satisfaction = scene.satisfaction;
			
			
		}
		
		
		
		game.money = this.money;
		game.tickCount = this.tickCount;
	}
	
	
	public final void loadFromStorage() {
		
		// Defaults come first. A missing record, or one that fails part way through, leaves reset
		// values in the fields it did not reach, and values parsed before a failure are kept.
		this.resetSceneData();
		
		RecordStoreManager manager = new RecordStoreManager(this.recordStoreName);
		RecordFile store;
		
		// 设置数据
		store = manager.getStore(this.settingKey);
		if(store != null) {
			
			try {
				String dataStr = store.readString(this.settingKey);
				int readAt = -1;
				// The first indexOf finds the leading splitter, and each value is then the text up
				// to the next splitter. If a splitter is missing, indexOf gives -1 and substring
				// throws; a non-numeric value makes parseInt throw. In both cases the catch only
				// logs.
				int nextAt = dataStr.indexOf(this.dataSplitter);
				
				// 读取标识...
				readAt = nextAt;
				nextAt = dataStr.indexOf(this.dataSplitter, nextAt+1);
				String subStr = dataStr.substring(readAt+1, nextAt);
				// A stored 1 means sound on, and any other number turns it off.
				this.isSoundOn = Integer.parseInt(subStr) == 1;
				
				// 读取排行数据...
				for(int i = 0; i<10; ++i) {
					
					readAt = nextAt;
					nextAt = dataStr.indexOf(this.dataSplitter, nextAt+1);
					subStr = dataStr.substring(readAt+1, nextAt);
					
					this.scoreBoard[i] = Integer.parseInt(subStr);
					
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
				int readAt = -1;
				int nextAt = dataStr.indexOf(this.dataSplitter);
				String subStr;
				
				// 读取般薪数据, 资金, 天数
				readAt = nextAt;
				nextAt = dataStr.indexOf(this.dataSplitter, nextAt+1);
				subStr = dataStr.substring(readAt+1, nextAt);
				// This record holds two values: money first, then tick count.
				this.money = Integer.parseInt(subStr);
				
				readAt = nextAt;
				nextAt = dataStr.indexOf(this.dataSplitter, nextAt+1);
				subStr = dataStr.substring(readAt+1, nextAt);
				this.tickCount = Integer.parseInt(subStr);
				
				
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
					int readAt = -1;
					// Scene record order: buyingId, 4 stock counts, 4 stock changes, 3 recipe amounts,
					// saleIncome, 8 goods, 4 adverts, satisfaction, 26 values in all. The read order
					// must match saveToStorage().
					int nextAt = dataStr.indexOf(this.dataSplitter);
					String subStr;
					
					// 状态, 库存, 进货数量

					readAt = nextAt;
					nextAt = dataStr.indexOf(this.dataSplitter, nextAt+1);
					subStr = dataStr.substring(readAt+1, nextAt);
					// A stored -1 brings back an unbought slot, which saveToGame will only clear.
					scene.buyingId = Integer.parseInt(subStr);
					
					// 库存...
					for(int j=0; j<4; ++j) {
						
						readAt = nextAt;
						nextAt = dataStr.indexOf(this.dataSplitter, nextAt+1);
						subStr = dataStr.substring(readAt+1, nextAt);
						scene.stockCounts[j] = Integer.parseInt(subStr);
					}
					
					// 进货数量...
					for(int j=0; j<4; ++j) {
						
						readAt = nextAt;
						nextAt = dataStr.indexOf(this.dataSplitter, nextAt+1);
						subStr = dataStr.substring(readAt+1, nextAt);
						scene.stockChanges[j] = Integer.parseInt(subStr);
					}
					
					// 配方
					for(int j=0; j<3; ++j) {
						
						readAt = nextAt;
						nextAt = dataStr.indexOf(this.dataSplitter, nextAt+1);
						subStr = dataStr.substring(readAt+1, nextAt);
						scene.stuffRatio[j] = Integer.parseInt(subStr);
					}
					
					// 每杯收入
					readAt = nextAt;
					nextAt = dataStr.indexOf(this.dataSplitter, nextAt+1);
					subStr = dataStr.substring(readAt+1, nextAt);
					scene.saleIncome = Integer.parseInt(subStr);
					
					// 道具
					for(int j=0; j<8; ++j) {
						
						readAt = nextAt;
						nextAt = dataStr.indexOf(this.dataSplitter, nextAt+1);
						subStr = dataStr.substring(readAt+1, nextAt);
						scene.goodsOwned[j] = Integer.parseInt(subStr);
					}
					
					// 广告
					for(int j=0; j<4; ++j) {
						
						readAt = nextAt;
						nextAt = dataStr.indexOf(this.dataSplitter, nextAt+1);
						subStr = dataStr.substring(readAt+1, nextAt);
						scene.advertOwned[j] = Integer.parseInt(subStr);
					}
					
					// 满意度
					readAt = nextAt;
					nextAt = dataStr.indexOf(this.dataSplitter, nextAt+1);
					subStr = dataStr.substring(readAt+1, nextAt);
					// serveTime is not stored, so after loading it keeps the reset value of 500.
					scene.satisfaction = Integer.parseInt(subStr);
					
					
				}catch (Exception e) {
					
					CommonUtil.print("read scene data error.");
					e.printStackTrace();
				}
				
			}
		}
		
		
	}
	
	
	/**
	 * Writes the settings, game and four scene records under their keys, creating any store that
	 * does not exist yet. Money, tickCount and the slots are written as held in this object; stall
	 * progress reaches them through loadFromGame.
	 */
	public final void saveToStorage() {
		
		String dataStr;
		RecordStoreManager manager = new RecordStoreManager(this.recordStoreName);
		RecordFile store;
		
		// 设置数据
		store = manager.getStore(this.settingKey);
		if(store == null) {
			store = manager.createStore(this.settingKey);
		}
		
		
		// 写入标识...
		
		dataStr = "";
		dataStr = dataStr + this.dataSplitter;
		dataStr = dataStr + (this.isSoundOn ? 1 : 0);
		
		// 写入排行数据...
		for(int i = 0; i<10; ++i) {
			
			dataStr = dataStr + this.dataSplitter;
			dataStr = dataStr + this.scoreBoard[i];
			
		}
		
		dataStr += this.dataSplitter;
		store.writeString(this.settingKey, dataStr);
		
		
		// 保存游戏中的数据
		store = manager.getStore(this.busiKey);
		if(store == null) {
			store = manager.createStore(this.busiKey);
		}
		
		dataStr = "";
		// 写入资金, 天数
		dataStr += this.dataSplitter;
		dataStr += this.money;
		dataStr += this.dataSplitter;
		dataStr += this.tickCount;
		dataStr += this.dataSplitter;
		
		store.writeString(this.busiKey, dataStr);
		
		// 写入店铺数据...
		for(int i=0; i<4; ++i) {
			
			SceneSlot scene = this.scenesData[i];
			store = manager.getStore(this.scenesKey[i]);
			if(store == null) {
				
				store = manager.createStore(this.scenesKey[i]);
			}
			
			// A reset, unbought slot starts "l-1l0l0l0l0l". The splitter after buyingId is written
			// here, and each later value brings its own trailing splitter.
			dataStr = "";
			// 写入状态
			dataStr += this.dataSplitter;
			dataStr += scene.buyingId;
			dataStr += this.dataSplitter;
			
			// 写入库存
			for(int j=0; j<4; ++j) {
				
				dataStr += scene.stockCounts[j];
				dataStr += this.dataSplitter;
			}
			
			// 写入进货数量
			for(int j=0; j<4; ++j) {
				
				dataStr += scene.stockChanges[j];
				dataStr += this.dataSplitter;
			}
			
			// 配方
			for(int j=0; j<3; ++j) {
				
				dataStr += scene.stuffRatio[j];
				dataStr += this.dataSplitter;
			}
			
			// 每杯收入
			dataStr += scene.saleIncome;
			dataStr += this.dataSplitter;
			
			// 道具
			for(int j=0; j<8; ++j) {
				
				dataStr += scene.goodsOwned[j];
				dataStr += this.dataSplitter;
			}
			
			// 广告
			for(int j=0; j<4; ++j) {
				
				dataStr += scene.advertOwned[j];
				dataStr += this.dataSplitter;
			}
			
			// 写入满意度
			dataStr += scene.satisfaction;
			dataStr += this.dataSplitter;
			
			store.writeString(this.scenesKey[i], dataStr);
			
		}
		
		
	}
	
	public final void setSoundEnabled(boolean enabled) {

		// The flag is set before the call because playTrack checks it and does nothing while it is
		// false. It reaches storage only when saveToStorage runs.
		this.isSoundOn = enabled;

		// Turning sound off pauses the player; turning it on plays the track again.
		if (this.isSoundOn)
			GameMain.sound.playTrack(1);
		else
			GameMain.sound.pause();
	}

}
