<!DOCTYPE html>
<!-- Stand-in: a one-size raldeno item page whose gallery never loads an image. -->
<html lang="ja"><head><meta charset="utf-8"><title>Sample Atelier シルクタイ | raldeno</title></head>
<body>
<div role="dialog" tabindex="0" id="ad" style="position:fixed;top:0;left:0;right:0;background:#fff;border:1px solid #000;padding:8px"><p>新規登録で次回のお買い物が10%オフ</p><button data-tstid="btnClose" onclick="document.getElementById('ad').style.display='none'">閉じる</button></div>
<main id="content">
<a data-ffref="pp_infobrd" href="/jp/shopping/women/sample-atelier/items.aspx">Sample Atelier</a>
<h1><p>シルクタイ</p></h1>
<p data-component="PriceLarge">¥31,900</p>
<p>ワンサイズ</p>
<p data-tstid="onlyOneLeftLabel">残り1点</p>
<div class="gallery">
</div>
<div data-tstid="productDetails">
<div>
<p>Sample Atelier</p>
<p>ニューシーズン</p>
<p>Sample Atelier（サンプル アトリエ）の、シルクタイ（ネイビー）。</p>
</div>
<div>
<h4>素材</h4><p>シルク 100%</p>
</div>
</div>
</main>
</body></html>
